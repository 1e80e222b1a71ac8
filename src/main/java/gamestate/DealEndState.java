/*
 * Marks the end of a deal. It captures the hand tally for the given history index, and its
 * snapshot restores that tally alone. After four moves it moves on to the configured next state.
 */
package gamestate;

import engine.GameContext;
import app.engine.GameEngine;
import app.engine.GameState2;
import engine.StateSnapshot;

public class DealEndState extends TransitionState {

    public DealEndState(GameContext context, String next) {
        super(context, next);
    }

    @Override
    public StateSnapshot createState(int historyIndex) {
        // Only the tally is saved; trick and claim fields keep whatever the previous snapshot left
        // in the view.
        final app.engine.GameState.HandPair card = ((GameEngine) context).getTally(historyIndex);
        return new Snapshot(card);
    }

    @Override
    public String getStateName() {
        return "DEAL_END_STATE";
    }

    public static class Snapshot extends StateSnapshot {
        public final app.engine.GameState.HandPair tally;

        public Snapshot(app.engine.GameState.HandPair tally) {
            super("DEAL_END_STATE");
            this.tally = tally;
        }

        @Override
        public void apply(app.engine.GameState g) {
            g.handPair = tally;
        }
    }
}
