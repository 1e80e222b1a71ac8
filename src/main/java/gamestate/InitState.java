/*
 * Starts a game by capturing the engine's configuration and the history index. Its snapshot writes
 * both into the view, and after four moves it goes to the next state.
 */
package gamestate;

import app.engine.Game;
import engine.GameContext;
import app.engine.GameEngine;
import app.engine.GameState2;
import engine.StateSnapshot;

public class InitState extends TransitionState {

        public InitState(GameContext context, String next) {
            super(context, next);
        }

        @Override
        public StateSnapshot createState(int historyIndex) {
            // The history index given here is stored as the view's stateIndex, so the snapshot
            // records where in the history it was made.
            return new Snapshot(((GameEngine) context).config, historyIndex);
        }

    @Override
    public String getStateName() {
        return "INIT_STATE";
    }

    public static class Snapshot extends StateSnapshot {
            public final Game config;
            public final int historyIndex;

            public Snapshot(Game config, int historyIndex) {
                super("INIT_STATE");
                this.config = config;
                this.historyIndex = historyIndex;
            }

            @Override
            public void apply(app.engine.GameState g) {
                g.options = config;
                g.stateIndex = historyIndex;
            }
        }

    }
