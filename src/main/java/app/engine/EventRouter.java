/*
 * Turns a player event or auction state into a move.
 */
package app.engine;

import engine.StateSnapshot;
import moves.GameMove;

public interface EventRouter {
    GameMove onPlayerEvent(StateSnapshot playerEvent);

    GameMove onAuctionEvent(GameState auction);
}
