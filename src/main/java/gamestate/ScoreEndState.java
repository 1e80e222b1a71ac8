package gamestate;

import app.engine.GameEngine;
import app.score.GameScoreHandler;
import engine.GameContext;
import engine.StateSnapshot;

/**
 * Adds the hand's result to the match score (the engine does it on entry) and shows the totals.
 */
public class ScoreEndState extends TransitionState {

    public ScoreEndState(GameContext context, String nextState) {
        super(context, nextState);
    }

    @Override
    public StateSnapshot createState(int seat) {
        return new Snapshot(((GameEngine) context).tally.copy());
    }

    @Override
    public String getStateName() {
        return "SCORE_END_STATE";
    }

    public static class Snapshot extends StateSnapshot {
        public final GameScoreHandler scores;

        public Snapshot(GameScoreHandler scores) {
            super("SCORE_END_STATE");
            this.scores = scores;
        }

        @Override
        public void apply(app.engine.GameState g) {
            g.totalScores = scores;
        }
    }
}
