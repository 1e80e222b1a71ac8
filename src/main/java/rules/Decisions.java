package rules;

import app.engine.GameState;
import engine.Decision;

/**
 * Chooses a computer seat's decision from the state alone. No such choice exists: the computer
 * seats' moves come from TwentyNinePlayer, which asks the bidder, the strategy and the decider.
 */
public final class Decisions {
    public static Decision choose(GameState state) {
        throw new UnsupportedOperationException("no decision from the state alone: " + state.state);
    }
}
