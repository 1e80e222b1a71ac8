/*
 * Begins a new game. createState captures the engine's score tally, and Snapshot.apply sets it as
 * the view's total scores and clears the claim flags. Four moves then lead to the next state.
 */
package gamestate;

import engine.GameContext;
import app.engine.GameEngine;
import app.engine.GameState2;
import app.score.GameScoreHandler;
import engine.StateSnapshot;

public class NewState extends TransitionState {
        public NewState(GameContext context, String next) {
            super(context, next);
        }
        @Override
        public StateSnapshot createState(int historyIndex) {
            // Holds a copy of the tally, which BridgeGame.handleEvent has just made new for this
            // game. Apply also clears flags.
            return new Snapshot(((GameEngine) context).tally.copy());
        }

    @Override
    public String getStateName() {
        return "NEW_STATE";
    }

    public static class Snapshot extends StateSnapshot {
            public final GameScoreHandler scores;

            public Snapshot(GameScoreHandler scores) {
                super("NEW_STATE");
                this.scores = scores;
            }

            @Override
            public void apply(app.engine.GameState g) {
                // The snapshot's tally becomes the view's total scores, so the view shows the
                // scores as they were when this state was captured.
                g.totalScores = this.scores;
                g.hasClaimed = null;
            }
        }

    }
