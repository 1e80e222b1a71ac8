/*
 * Bid denominations ranked by index from clubs up to jokers, with conversions to and from short
 * text codes and card suits. Parsing uses a code map, printing uses a code array indexed by index,
 * and two maps link bid suits to card suits, leaving NOTRUMP without one.
 */
package app.cards;

import java.util.List;
import java.util.Map;

public enum BidSuit {
   CLUBS(0),
   DIAMONDS(1),
   HEARTS(2),
   SPADES(3),
   NOTRUMP(4),
   JOKERS(5);

   public static final List<BidSuit> SUITS_WITH_NOTRUMP = com.google.common.collect.ImmutableList.of(CLUBS, DIAMONDS, HEARTS,
      SPADES, NOTRUMP);
   private static Map<String, BidSuit> stringToSuitMap;
   static {
      com.google.common.collect.ImmutableMap.Builder<String, BidSuit> b = new com.google.common.collect.ImmutableMap.Builder<>();
      b.put("C", CLUBS);
      b.put("H", HEARTS);
      b.put("D", DIAMONDS);
      b.put("S", SPADES);
      b.put("NT", NOTRUMP);
      b.put("J", JOKERS);
      stringToSuitMap = b.build();
   }

   private final int index;
   public static BidSuit fromIndex(int index) {
      // Uses the declaration position, which equals index for every constant; an index outside 0
      // to 5 throws ArrayIndexOutOfBoundsException.
      return values()[index];
   }

   public static BidSuit fromString(String suitStr) {
      // Codes must match exactly and are case-sensitive, for example "NT"; any other string
      // returns null.
      return stringToSuitMap.get(suitStr);
   }

   private static String[] strs = { "C", "D", "H", "S", "NT", "J" };
   BidSuit(int index) {
      this.index = index;
   }

   public static BidSuit fromSuit(Suit suit) {
      if (suit == null) {
         return BidSuit.NOTRUMP;
      }
      // A card suit missing from the map yields null rather than a bid suit.
      return cardSuitToSuitMap.get(suit);
   }

   public int getIndex() {
      return index;
   }

   public boolean isGreaterThan(BidSuit other) {
      // Ordering follows index, so SPADES (3) is greater than HEARTS (2) and NOTRUMP (4) outranks
      // every suit.
      return this.getIndex() > other.getIndex();
   }

   public boolean isGreaterThanOrEqualTo(BidSuit other) {
      return this.getIndex() >= other.getIndex();
   }

   public boolean isLessThan(BidSuit other) {
      return this.getIndex() < other.getIndex();
   }

   public boolean isLessThanOrEqualTo(BidSuit other) {
      return this.getIndex() <= other.getIndex();
   }

   public boolean isMajor() {
      return this.equals(SPADES) || this.equals(HEARTS);
   }

   public boolean isMinor() {
      return this.equals(CLUBS) || this.equals(DIAMONDS);
   }

   public boolean isNotrump() {
      return this.equals(NOTRUMP);
   }

   public boolean isSuit() {
      return this.equals(SPADES) || this.equals(HEARTS) || this.equals(CLUBS)
         || this.equals(DIAMONDS);
   }

   public boolean isTrump(Card card) {
      // For NOTRUMP toCardSuit returns null, so no card with a suit counts as trump.
      return (card.getSuit() == this.toCardSuit());
   }

   /** NOTRUMP will return null. */
   public Suit toCardSuit() {
      return suitToCardSuitMap.get(this);
   }

   @Override
   public String toString() {
      // HEARTS (index 2) prints "H", which fromString maps back to HEARTS.
      return strs[index];
   }

   private static Map<BidSuit, Suit> suitToCardSuitMap;
   private static Map<Suit, BidSuit> cardSuitToSuitMap;
   static {
      suitToCardSuitMap = com.google.common.collect.ImmutableMap.of(CLUBS, Suit.CLUBS, HEARTS, Suit.HEARTS, DIAMONDS, Suit.DIAMONDS,
         SPADES, Suit.SPADES, JOKERS, Suit.JOKERS);
      cardSuitToSuitMap = com.google.common.collect.ImmutableMap.of(Suit.CLUBS, CLUBS, Suit.HEARTS, HEARTS, Suit.DIAMONDS, DIAMONDS,
         Suit.SPADES, SPADES, Suit.JOKERS, JOKERS);
   }
}
