package app.engine;

import app.moves.GameMove;

/**
 * Turns player and auction events into the move to answer with.
 */
public interface EventRouter {
    GameMove onPlayerEvent(PlayerEvent playerEvent);

    GameMove onAuctionEvent(GameState auction);
}
