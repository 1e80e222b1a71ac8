package app.cards;

/**
 * Precalculated lookup tables held by a Deck.
 */
public class RankTables {
    /**
     * Mask of the highest rank bit; scans over a suit start here and shift downwards.
     */
    public int topBit;
    /**
     * Mask covering all rank bits.
     */
    public int fullMask;
    /**
     * CardSet reads these fields directly, so changing any entry changes lookups for every set
     * sharing the deck.
     */
    public byte[] rankLabels;
    public int[] bitIndexes;
    public byte[] bitLabels;
    public byte[] suitLabels;
    /**
     * A lookup table of how many "1" bits are in any possible number with the same number of bits
     * as the deck.
     */
    public byte[] bitCounts;
    public int[] lowBitMasks;
    /**
     * Masks indexed by the lowest rank index of a rank group, used to cut a suit's cards down to
     * that group.
     */
    public int[] rankSpanMasks;
}
