package app.engine;

import app.bridge.BridgeGame;
import app.bridge.RoundState;
import engine.GameContext;
import engine.StateSnapshot;
import moves.GameMove;
import java.util.Objects;

public abstract class BaseStep implements EventRouter {
  
  public GameState pending;
  public final GameContext source;
  
  public BaseStep(GameContext source) {
    super();
    this.source = source;
  }

  /**
   * The first event creates a RoundState, or copies the engine's view of the seat. A non-null
   * source that is not a BridgeGame throws ClassCastException, and a null source throws
   * NullPointerException. Each later event is applied
   * to a copy, which then replaces pending.
   */
  @Override
  public final GameMove onPlayerEvent(StateSnapshot event) {

    // A new seat on a game already under way starts from the engine's view of the seat.
    GameState from = pending == null ? event.seatState : pending;
    if (from == null) {
      Objects.requireNonNull((BridgeGame) source);
      pending = new RoundState();
    } else {
      GameState copy = from.copy();
      copy.copyFrom(from);
      pending = copy;
    }

    pending.state = event.stateName;
    event.apply(pending);

    return onAuctionEvent(pending);
  }
  
  @Override
  public abstract GameMove onAuctionEvent(GameState auction);
  
}
