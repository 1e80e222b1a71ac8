/*
 * Handles the state entered when a claim is turned down. createState stores the hand tally at the
 * given history index and the current claim record. Snapshot.apply restores only these two fields,
 * leaving the trick and score fields as the earlier states set them.
 */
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
        // historyIndex selects which saved tally is captured, so replays show the tally from that
        // point.
        final app.engine.GameState.HandPair snapshot = engine.getTally(historyIndex);
        final ClaimRecord claim = engine.model.currentRecord();
        return new Snapshot(snapshot, claim);
    }

    @Override
    public String getStateName() {
        return "CLAIM_REJECTED_STATE";
    }

    public static class Snapshot extends StateSnapshot {

        public final app.engine.GameState.HandPair tally;
        public final ClaimRecord claim;

        public Snapshot(app.engine.GameState.HandPair tally, ClaimRecord claim) {
            super("CLAIM_REJECTED_STATE");
            this.tally = tally;
            this.claim = claim;
        }

        @Override
        public void apply(app.engine.GameState g) {
            g.handPair = tally;
            g.claimHands = claim;
        }

    }
}
