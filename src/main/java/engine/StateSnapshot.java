package engine;

import app.engine.GameState;

/**
 * What one seat sees of the current state. Applied to the seat's view, it brings that view up to
 * date.
 */
public class StateSnapshot {

  public final String stateName;

  /** The seat's view before this snapshot, once the game has started. */
  public GameState seatState;

  public StateSnapshot(String stateName) {
    this.stateName = stateName;
  }

  /** Writes the state's data into the seat's view; subclasses add their own fields. */
  public void apply(GameState view) {
  }
}
