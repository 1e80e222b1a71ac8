package engine;

import app.bridge.RoundScoreHolder;
import app.engine.Game;
import app.engine.GameState2;

/**
 * The engine as its states and seats see it. GameEngine implements it.
 */
public interface GameContext {

  Game config();

  /** The play of the current hand, or null outside the play. */
  GameState2 getCycle();

  /** The scoring of the current hand, or null before it. */
  RoundScoreHolder getPhase();

  /** Sets up the engine's data for a state that is being entered. */
  void handleEvent(StateHandler state);
}
