package engine;

import app.engine.GameState2;

/**
 * The play as one seat sees it, for judging a claim.
 */
public class ClaimPosition {
    public final GameState2 state;
    public final int seat;

    public ClaimPosition(GameState2 state, int seat) {
        this.state = state;
        this.seat = seat;
    }
}
