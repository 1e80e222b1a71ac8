package players;

import app.engine.EventRouter;
import app.engine.Game;

/**
 * Builds the agent for one seat of a game.
 */
public interface PlayerFactory {
    EventRouter createPlayer(Game game, int position);
}
