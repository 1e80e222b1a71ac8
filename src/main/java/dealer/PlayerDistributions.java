/*
 * Stores each player's hand size and, for each player, two per-suit count arrays that
 * MonteCarloDealer tightens in its constructor and then deals from. setBounds writes both arrays
 * for one player and suit. equals and hashCode compare sizes and bounds by content. toString
 * writes the sizes comma-separated, then a semicolon, then the bounds list with each suit shown as
 * max:min.
 */
package dealer;

import app.cards.Deck;
import app.cards.Suit;
import app.util.StringBuilderFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Goal here is to encode how wide the handSizes are, and distributions of suits.
 */
public class PlayerDistributions
{
    /**
     * Holds the array given to the constructor, not a copy, so later changes the caller makes to
     * it show here.
     */
    public final int[] cardsPerPlayer; // hand sizes, not suit counts

    /**
     * One SuitBounds per hand size, so playerCount equals handSizes.length.
     */
    public final List<SuitBounds> suitBounds;

    /** to satisfy expectations, although counts are assigned by suit */
    public PlayerDistributions(final int... handSizes)
    {
        Deck.getInstance();

        this.cardsPerPlayer = handSizes;

        this.suitBounds = new ArrayList<>();
        final int numPlayers = handSizes.length;
        for (int i = 0; i < numPlayers; i++)
        {
            SuitBounds t = new SuitBounds();
            suitBounds.add(t);
        }
    }

    public int playerCount()
    {
        return suitBounds.size();
    }

    /**
     * The argument order is maxCount before minCount. MonteCarloDealer deals maxCount cards of the
     * suit up front and treats minCount as the most of that suit the player may hold.
     */
    public void setBounds(final int playerId, final Suit suit, final int maxCount, final int minCount)
    {
        final SuitBounds bounds = suitBounds.get(playerId);
        final int si = suit.getIndex();
        bounds.maxCounts[si] = maxCount;
        bounds.minCounts[si] = minCount;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlayerDistributions that = (PlayerDistributions) o;

        if (!suitBounds.equals(that.suitBounds)) return false;
        return Arrays.equals(cardsPerPlayer, that.cardsPerPlayer);
    }

    @Override
    public int hashCode() {
        int result = suitBounds.hashCode();
        result = 31 * result + Arrays.hashCode(cardsPerPlayer);
        return result;
    }

    @Override
    public String toString() {

        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardsPerPlayer.length; i++)
        {
            sb.append(Integer.toString(cardsPerPlayer[i]));
            if (i != cardsPerPlayer.length - 1)
            {
                sb.append(",");
            }
        }
        sb.append(StringBuilderFactory.create(";").append(suitBounds).toString());
        return sb.toString();
    }

    // ---------------------------------------

    public static class SuitBounds
    {
        /**
         * Five slots indexed by Suit.getIndex; MonteCarloDealer deals this many cards of each suit
         * to the player up front.
         */
        public final int[] maxCounts;
        /**
         * Read by MonteCarloDealer as the most cards of each suit the player may end with.
         */
        public final int[] minCounts;

        public SuitBounds()
        {
            final Deck deck = Deck.getInstance();
            this.maxCounts = new int[]{0,0,0,0,0};
            this.minCounts = new int[]{0,0,0,0,0};
            Arrays.fill(maxCounts, 0);
            // By default nothing is dealt up front and each suit is capped at the deck's rank
            // count, until MonteCarloDealer's constructor tightens these values.
            Arrays.fill(minCounts, deck.ranks);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SuitBounds that = (SuitBounds) o;

            if (!Arrays.equals(maxCounts, that.maxCounts)) return false;
            return Arrays.equals(minCounts, that.minCounts);
        }

        @Override
        public int hashCode() {
            int result = Arrays.hashCode(maxCounts);
            result = 31 * result + Arrays.hashCode(minCounts);
            return result;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            // Five slots match the array length; each is printed as a max:min pair, separated by
            // spaces.
            for (int i = 0; i < 5; i++)
            {
                sb.append(maxCounts[i] + ":" + minCounts[i]);
                if (i != 4)
                {
                    sb.append(" ");
                }
            }
            return sb.toString();
        }
    }
}
