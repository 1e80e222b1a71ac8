package gamestate;

import engine.GameContext;
import app.engine.GameEngine;
import app.engine.GameState2;
import app.engine.Scores;
import engine.StateSnapshot;

public class NewState extends TransitionState {
        public NewState(GameContext context, String next) {
            super(context, next);
        }
        @Override
        public StateSnapshot createState(int historyIndex) {
            // Holds whatever newCycle returns for this snapshot. Apply also clears flags.
            return new Snapshot(((GameEngine) context).scores.newCycle());
        }

    @Override
    public String getStateName() {
        return "NEW_STATE";
    }

    public static class Snapshot extends StateSnapshot {
            public final Scores scores;

            public Snapshot(Scores scores) {
                super("NEW_STATE");
                this.scores = scores;
            }

            @Override
            public void apply(GameState2 g) {
                g.scores = this.scores;
                g.flags = null;
            }
        }

    }
