/*
 * Defines a source of hand values and the request it works from: hole cards, seat, dealer, deck,
 * the partial deal and how many cards each hand still lacks.
 */
package app.poker;

import app.cards.BidSuit;
import app.cards.CardSet;
import app.cards.Deal;

public interface HandValueSource {
   public static class HandRequest {
      public final CardSet holeCards;
      public final int seat;
      public final int dealer;
      public final int[] neededCounts;
      public final CardSet deck;
      public final Deal hands;

      public HandRequest(CardSet holeCards, BidSuit suit, int seat, int dealer, int[] handSizes, CardSet deck, Deal hands) {
         this.holeCards = holeCards;
         this.seat = seat;
         this.dealer = dealer;
         this.neededCounts = new int[handSizes.length];

         for (int i = 0; i < handSizes.length; ++i) {
            // Target size minus the cards already held, so size 8 with 3 held gives 5.
            this.neededCounts[i] = handSizes[i] - hands.getHand(i).size;
         }

         this.deck = deck;
         this.hands = hands;
      }
   }
}
