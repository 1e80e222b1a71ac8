/*
 * Holds the outcome of one round: hand, table, trump suit, seat, bid, doubling flags, trick count,
 * vulnerability and whether it was passed, all set once in the constructor. bid and vulnerable are
 * boxed and may therefore be null.
 */
package game.strategy;

import app.ads.VoidSuitTracker;

import app.cards.CardSet;
import app.cards.Suit;

public class RoundResult {
    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(RoundResult.class);
    public final CardSet hand;
    public final VoidSuitTracker legalMoves;
    public final boolean passed;
    public final boolean redoubled;
    public final boolean doubled;
    public final CardSet table;
    public final int tricks;
    public final Suit trumpSuit;
    public final int seat;
    public final Integer bid;
    public final Boolean vulnerable;

    public RoundResult(CardSet hand, CardSet table, boolean[][] voidSuits, Suit trumpSuit, int seat, Integer bid,
                       boolean doubled, boolean redoubled, int tricks, Boolean vulnerable, boolean passed) {
        this.hand = hand;
        this.table = table;
        // The void-suit array is not stored; only the VoidSuitTracker built from it and the seat
        // is kept.
        this.legalMoves = new VoidSuitTracker(seat, voidSuits);
        this.trumpSuit = trumpSuit;
        this.seat = seat;
        this.bid = bid;
        this.doubled = doubled;
        this.redoubled = redoubled;
        this.tricks = tricks;
        this.vulnerable = vulnerable;
        this.passed = passed;
    }
}
