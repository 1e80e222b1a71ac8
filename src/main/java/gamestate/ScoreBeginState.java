package gamestate;

import java.util.List;

import app.cards.Trick;

import engine.GameContext;
import app.engine.GameState2;
import engine.StateSnapshot;
import app.engine.TrickCounts;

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
            public final GameState2.TrickTally tally;
            public final List<Trick> tricks;
            public final TrickCounts trickCounts;

            /**
             * Stores all arguments by reference. Among these snapshots, trickCounts is set only
             * here.
             */
            public Snapshot(List<Trick> playedTricks, List<Integer> points, List<Integer> counts,
                    List<Boolean> flags, GameState2.TrickTally tally, List<Trick> tricks,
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
            public void apply(GameState2 g) {
                // Cleared so that scoring starts with no trick in progress. Every other field
                // comes from this snapshot.
                g.currentTrick = null;
                g.playedTricks = playedTricks;
                g.points = points;
                g.counts = counts;
                g.flags = flags;
                g.tally = this.tally;
                g.tricks = this.tricks;
                g.trickCounts = this.trickCounts;
            }
        }

    }
