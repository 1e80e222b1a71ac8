package gamestate;

import app.engine.ClaimRecord;
import engine.GameContext;
import app.engine.GameEngine;
import app.engine.GameState2;
import engine.StateSnapshot;

public class ClaimRejectedState extends TransitionState {

    public ClaimRejectedState(GameContext context, String nextState) {
        super(context, nextState);
    }

    @Override
    public StateSnapshot createState(int historyIndex) {
        final GameEngine engine = (GameEngine) context;
        final GameState2.TrickTally snapshot = engine.getTally(historyIndex);
        final ClaimRecord claim = engine.claims.getClaim();
        // Holds only the tally and the claim. Apply overwrites just these two and leaves the rest
        // of GameState2 untouched.
        return new Snapshot(snapshot, claim);
    }

    @Override
    public String getStateName() {
        return "CLAIM_REJECTED_STATE";
    }

    public static class Snapshot extends StateSnapshot {

        public final GameState2.TrickTally tally;
        public final ClaimRecord claim;

        public Snapshot(GameState2.TrickTally tally, ClaimRecord claim) {
            super("CLAIM_REJECTED_STATE");
            this.tally = tally;
            this.claim = claim;
        }

        @Override
        public void apply(GameState2 g) {
            g.tally = tally;
            g.claim = claim;
        }

    }
}
