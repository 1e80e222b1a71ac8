/*
 * Holds one deal position: hand, table cards, seat, bid level, doubling flags, contract suit and
 * lead suit. Only contractSuit and leadSuit are non-final, so they can change after construction.
 */
package game.strategy;

import app.ads.VoidSuitTracker;

import app.cards.CardSet;
import app.cards.Suit;

public class DealState {
    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(DealState.class);
    public final CardSet hand;
    public final CardSet table;
    public final int seat;
    public final VoidSuitTracker legalMoves;
    public final boolean redoubled;
    public final boolean doubled;

    public final Integer bidLevel;

    public DealState(CardSet hand, CardSet table, boolean[][] voidSuits, int seat, Integer bidLevel,
                     boolean doubled, Suit contractSuit, Suit leadSuit, boolean redoubled) {

        this.hand = hand;
        this.table = table;
        this.seat = seat;
        this.bidLevel = bidLevel;
        this.doubled = doubled;
        this.contractSuit = contractSuit;
        this.leadSuit = leadSuit;
        this.redoubled = redoubled;
        // The void-suit array is not kept as a field; it is passed with the seat to
        // VoidSuitTracker.
        this.legalMoves = new VoidSuitTracker(seat, voidSuits);
    }

    public Suit contractSuit;
    public Suit leadSuit;
}
