/*
 * Starts a new deal. createState records the round's deal count and dealer. Snapshot.apply sets
 * those values and clears the trick, claim and hand fields left from the previous deal.
 */
package gamestate;

import engine.GameContext;
import app.engine.GameEngine;
import app.engine.GameState2;
import engine.StateSnapshot;

import app.deal.DealHandler;

public class DealState extends TransitionState {

    public DealState(GameContext context, String next) {
        super(context, next);
    }

    @Override
    public StateSnapshot createState(int historyIndex) {
        final DealHandler card = ((GameEngine) context).round;
        // Reads the deal count and dealer from the same round object held in card.
        return new Snapshot(
                ((GameEngine) context).round.getDealCount(),
                card.getDealer());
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
        public void apply(app.engine.GameState g) {
            g.numHandsPlayed = dealNumber;
            g.dealerIndex = dealer;

            // Clearing these fields keeps the view from showing the last deal's tricks, claims or
            // hands before the new ones are set.
            g.tricks = null;

            g.tricksWithCurrent = null;
            g.hasClaimed = null;
            g.claimHands = null;

            g.handPair = null;
            g.hands = null;
            g.pass2Hands = null;

        }
    }


}
