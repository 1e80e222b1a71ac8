package gamestate;

import java.util.List;

import app.cards.Trick;

import engine.GameContext;
import app.engine.GameState2;
import engine.StateSnapshot;
import app.engine.TrickCounts;

/**
 * Starts scoring once play ends. Its snapshot holds the played tricks, trick scores and counts,
 * claim flags, tally, the trick list with the current trick, and a TrickCounts value. apply writes
 * all of these into the view and clears the current trick.
 */
public class ScoreBeginState extends TransitionState {

        public ScoreBeginState(GameContext context, String nextState) {
            super(context, nextState);
        }

    @Override
    public String getStateName() {
        return "SCORE_BEGIN_STATE";
    }

    public static class Snapshot extends StateSnapshot {

        public final List<Trick> playedTricks;
        public final List<Integer> points;
        public final List<Integer> counts;
            public final List<Boolean> flags;
            public final app.engine.GameState.HandPair tally;
            public final List<Trick> tricks;
            public final TrickCounts trickCounts;

            public Snapshot(List<Trick> playedTricks, List<Integer> points, List<Integer> counts,
                    List<Boolean> flags, app.engine.GameState.HandPair tally, List<Trick> tricks,
                    TrickCounts trickCounts) {
                super("SCORE_BEGIN_STATE");

                this.playedTricks = playedTricks;
                this.points = points;
                this.counts = counts;
                this.flags = flags;
                this.tally = tally;
                this.tricks = tricks;
                this.trickCounts = trickCounts;
            }

            @Override
            public void apply(app.engine.GameState g) {
                // The current trick is cleared because play has ended; its cards are only in the
                // trick lists.
                g.currentTrick = null;
                g.tricks = playedTricks;
                g.trickScores = points;
                g.trickCounts = counts;
                g.hasClaimed = flags;
                g.handPair = this.tally;
                g.tricksWithCurrent = this.tricks;
                // The TrickCounts value goes into the view's claimState field, not trickCounts,
                // which gets the per-player counts list.
                g.claimState = this.trickCounts;
            }
        }

    }
