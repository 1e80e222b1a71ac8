package gamestate;

import engine.GameContext;
import app.engine.GameState2;
import engine.StateSnapshot;

/**
 * Ends the game. Its snapshot clears the claim, trick, dealer and hand fields of the view. Because
 * onComplete is empty, the configured next state is never entered.
 */
public class GameOverState extends TransitionState {

    public GameOverState(GameContext context, String next) {
        super(context, next);
    }

    @Override
    public StateSnapshot createState(int historyIndex) {
        return new Snapshot();
    }

    @Override
    public String getStateName() {
        return "GAME_OVER_STATE";
    }

    @Override
    public void onComplete() {
    }

    public static class Snapshot extends StateSnapshot {

        public Snapshot() {
            super("GAME_OVER_STATE");
        }

        @Override
        public void apply(app.engine.GameState g) {
            g.hasClaimed = null;
            g.tricks = null;
            g.tricksWithCurrent = null;
            g.dealerIndex = null;

            g.hands = null;
            g.pass2Hands = null;
        }
    }
}
