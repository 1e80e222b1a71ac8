package sorting;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.cards.BidSuit;
import app.cards.Card;
import app.cards.Suit;

/**
 * Sorts a hand by suit, then rank. Suits alternate in colour when alternateColors is set, the
 * trump suit goes to the right (or left) end, and ranks run ascending or descending.
 */
public final class CardSorter implements Comparator<Card> {

    /** Suit order with alternating colours (clubs, hearts, spades, diamonds) or without. */
    private static final Suit[] ALTERNATING = { Suit.CLUBS, Suit.HEARTS, Suit.SPADES, Suit.DIAMONDS, Suit.JOKERS };
    private static final Suit[] PLAIN = { Suit.CLUBS, Suit.DIAMONDS, Suit.HEARTS, Suit.SPADES, Suit.JOKERS };

    public boolean trumpOnRight = true;
    public BidSuit suit = BidSuit.NOTRUMP;
    public boolean ascending = true;
    public boolean alternateColors = true;

    /**
     * Sets the colour alternation and tells whether it changed.
     */
    public boolean applyFlag(boolean alternate) {
        boolean changed = alternate != alternateColors;
        alternateColors = alternate;
        return changed;
    }

    public List<Card> sort(List<Card> cards) {
        List<Card> sorted = new ArrayList<>(cards);
        sorted.sort(this);
        return sorted;
    }

    private int suitRank(Suit s) {
        Suit[] order = alternateColors ? ALTERNATING : PLAIN;
        int rank = 0;
        for (int i = 0; i < order.length; i++) {
            if (order[i] == s) {
                rank = i;
            }
        }
        if (suit != BidSuit.NOTRUMP && BidSuit.fromSuit(s) == suit) {
            rank = trumpOnRight ? order.length : -1;
        }
        return rank;
    }

    @Override
    public int compare(Card a, Card b) {
        // card backs and markers have no suit: they go after the cards and keep their order
        if (a.getSuit() == null || b.getSuit() == null) {
            return Boolean.compare(a.getSuit() == null, b.getSuit() == null);
        }
        int bySuit = Integer.compare(suitRank(a.getSuit()), suitRank(b.getSuit()));
        if (bySuit != 0) {
            return bySuit;
        }
        int byRank = Integer.compare(a.getRankIndex(), b.getRankIndex());
        return ascending ? byRank : -byRank;
    }
}
