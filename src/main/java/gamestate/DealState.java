package gamestate;

import engine.GameContext;
import app.engine.GameEngine;
import app.engine.GameState2;
import engine.StateSnapshot;

import rules.DealRules;
import rules.TrickState;

public class DealState extends TransitionState {

    public DealState(GameContext context, String next) {
        super(context, next);
    }

    @Override
    public StateSnapshot createState(int historyIndex) {
        final TrickState card = ((GameEngine) context).rules;
        // Rules must be DealRules, or the cast throws.
        return new Snapshot(
                ((DealRules) ((GameEngine) context).rules).getDealCount(),
                ((DealRules)card).getDealer());
    }

    @Override
    public String getStateName() {
        return "DEAL_STATE";
    }

    public static class Snapshot extends StateSnapshot {
        public final int dealNumber;
        public final int dealer;

        public Snapshot(int dealNumber, int dealer) {
            super("DEAL_STATE");
            this.dealNumber = dealNumber;
            this.dealer = dealer;
        }

        @Override
        public void apply(GameState2 g) {
            // Fields tied to the previous deal are cleared so none carry into the new one. Config
            // and scores are left as they are.
            g.dealNumber = dealNumber;
            g.dealer = dealer;

            g.playedTricks = null;

            g.tricks = null;
            g.flags = null;
            g.claim = null;

            g.tally = null;
            g.outcome = null;
            g.summary = null;

        }
    }


}
