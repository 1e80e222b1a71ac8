package gamestate;

import java.util.ArrayList;
import java.util.List;

import app.cards.Trick;

import app.engine.AbstractCardPlay;
import engine.CardPlay;
import app.engine.ClaimRecord;
import engine.GameContext;
import app.engine.GameEngine;
import engine.GamePlay;
import app.engine.GameState2;
import engine.StateSnapshot;

public class ClaimAcceptedState extends TransitionState {

    public ClaimAcceptedState(GameContext context, String nextState) {
        super(context, nextState);
    }


    @Override
    public StateSnapshot createState(int historyIndex) {
        final GameEngine engine = (GameEngine) context;
        final GamePlay play = engine.getState();
        final GameState2.TrickTally snapshot = engine.getTally(historyIndex);
        final ClaimRecord claim = engine.claims.getClaim();
        // Copied so that later changes to the play do not alter the snapshot. A null list stays
        // null.
        final List<Integer> points = ((CardPlay) play).points == null ? null : new ArrayList<>(((CardPlay) play).points);
        final List<Integer> counts = ((CardPlay) play).counts == null ? null : new ArrayList<>(((CardPlay) play).counts);
        final AbstractCardPlay cardPlay = (AbstractCardPlay) play;
        // The tally, the claim and the tricks list are stored by reference.
        return new Snapshot(snapshot,
                claim,
                points,
                counts,
                GameState2.appendTrick(cardPlay.tricks, cardPlay.currentTrick)
        );
    }

    @Override
    public String getStateName() {
        return "CLAIM_ACCEPTED_STATE";
    }

    /**
     * The name passed to super matches getStateName.
     */
    public static class Snapshot extends StateSnapshot {

        public final GameState2.TrickTally tally;
        public final ClaimRecord claim;
        public final List<Integer> points;
        public final List<Integer> counts;

        public final List<Trick> tricks;

        public Snapshot(GameState2.TrickTally tally, ClaimRecord claim, List<Integer> points, List<Integer> counts,
                List<Trick> tricks) {
            super("CLAIM_ACCEPTED_STATE");

            this.tally = tally;
            this.claim = claim;
            this.points = points;
            this.counts = counts;

            this.tricks = tricks;
        }

        @Override
        public void apply(GameState2 g) {
            // Only the fields captured here are overwritten. Everything else is kept from earlier
            // snapshots.
            g.tally = tally;
            g.claim = claim;
            g.tricks = this.tricks;
            g.currentTrick = null;
            g.points = points;
            g.counts = counts;
        }


    }
}
