/*
 * Handles the state entered when every player agrees to a claim. createState records the hand
 * tally, the current claim record, copies of the team and per-player trick counts, and the trick
 * list with the current trick appended. Snapshot.apply writes these into a GameState view and
 * leaves no current trick. Like other transition states, it moves on to nextState once four moves
 * arrive.
 */
package gamestate;

import java.util.ArrayList;
import java.util.List;

import app.cards.Trick;

import app.engine.AbstractCardPlay;
import app.engine.TrickTally;
import app.engine.ClaimRecord;
import engine.GameContext;
import app.engine.GameEngine;
import app.engine.GameState2;
import engine.StateSnapshot;

public class ClaimAcceptedState extends TransitionState {

    public ClaimAcceptedState(GameContext context, String nextState) {
        super(context, nextState);
    }


    @Override
    public StateSnapshot createState(int historyIndex) {
        final GameEngine engine = (GameEngine) context;
        final GameState2 play = engine.getCycle();
        final app.engine.GameState.HandPair snapshot = engine.getTally(historyIndex);
        final ClaimRecord claim = engine.model.currentRecord();
        // Copies the counts into new lists so later changes to the play's lists do not alter this
        // snapshot; null stays null.
        final List<Integer> points = ((TrickTally) play).teamTricksTaken == null ? null : new ArrayList<>(((TrickTally) play).teamTricksTaken);
        final List<Integer> counts = ((TrickTally) play).tricksTaken == null ? null : new ArrayList<>(((TrickTally) play).tricksTaken);
        // The same cycle object is cast both to TrickTally and to AbstractCardPlay, so it must
        // implement both.
        final AbstractCardPlay cardPlay = (AbstractCardPlay) play;
        return new Snapshot(snapshot,
                claim,
                points,
                counts,
                app.engine.GameState.appendTrick(cardPlay.tricks, cardPlay.currentTrick)
        );
    }

    @Override
    public String getStateName() {
        return "CLAIM_ACCEPTED_STATE";
    }

    public static class Snapshot extends StateSnapshot {

        public final app.engine.GameState.HandPair tally;
        public final ClaimRecord claim;
        public final List<Integer> points;
        public final List<Integer> counts;

        public final List<Trick> tricks;

        public Snapshot(app.engine.GameState.HandPair tally, ClaimRecord claim, List<Integer> points, List<Integer> counts,
                List<Trick> tricks) {
            super("CLAIM_ACCEPTED_STATE");

            this.tally = tally;
            this.claim = claim;
            this.points = points;
            this.counts = counts;

            this.tricks = tricks;
        }

        @Override
        public void apply(app.engine.GameState g) {
            g.handPair = tally;
            g.claimHands = claim;
            g.tricksWithCurrent = this.tricks;
            // The current trick is already included in the appended trick list, so it is cleared
            // here rather than shown twice.
            g.currentTrick = null;
            g.trickScores = points;
            g.trickCounts = counts;
        }


    }
}
