/*
 * Starts the card play. Its snapshot restores the tally and the trick counts and resets every
 * player's claim flag to false. After four moves it moves on to nextState.
 */
package gamestate;

import java.util.Arrays;
import java.util.List;

import engine.GameContext;
import app.engine.GameState2;
import engine.StateSnapshot;

public class PlayStartState extends TransitionState {

        public PlayStartState(GameContext context, String nextState) {
            super(context, nextState);
        }

    @Override
    public String getStateName() {
        return "PLAY_START_STATE";
    }

    public static class Snapshot extends StateSnapshot {

        public final app.engine.GameState.HandPair tally;
        public final List<Integer> points;
        public final List<Integer> counts;

            public Snapshot(app.engine.GameState.HandPair tally, List<Integer> points, List<Integer> counts) {
                super("PLAY_START_STATE");

                this.tally = tally;
                this.points = points;
                this.counts = counts;
            }

            /**
             * Copy constructor; it shares the other snapshot's tally and list references.
             */
            public Snapshot(Snapshot other) {
                this(other.tally, other.points, other.counts);
            }

            @Override
            public void apply(app.engine.GameState g) {
                g.handPair = tally;
                // Four false flags, one per player; Arrays.asList gives a fixed-size list, so it
                // cannot be added to or removed from.
                g.hasClaimed = Arrays.asList(false, false, false, false);
                g.trickScores = points;
                g.trickCounts = counts;
            }


        }
    }
