/*
 * Builds a fixed table of card instances when the class loads, one per suit and rank up to the
 * ace, and hands them out by rank and suit objects, by indexes or by text. The named constants and
 * the three image cards are each created once. Parsing, list reading and deserialization all go
 * back through the table or the image cards, so each card value stays a single shared object.
 */
package app.cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A playing card. There is one instance per rank and suit, so cards are compared with ==. The text
 * form is the suit letter then the rank letter, for example "SA" for the ace of spades; the three
 * table images cardBack, arrow and transparent have no rank or suit.
 */
public final class Card implements Serializable {

  /**
   * This is thirteen, since ACE has index 12; the extra ranks after the ace get no column, so get
   * with one of them throws ArrayIndexOutOfBoundsException.
   */
  private static final int NUM_RANKS = Rank.ACE.getIndex() + 1;
  private static final Card[][] cards = new Card[Suit.NUM_SUITS_WITH_JOKERS][NUM_RANKS];

  static {
    // Filling runs before the named constants below because static initializers run in textual
    // order; if it were moved after them, each of their get calls would return null.
    for (Suit suit : Suit.values()) {
      for (int rankIx = 0; rankIx < NUM_RANKS; rankIx++) {
        cards[suit.getIndex()][rankIx] = new Card(Rank.get(rankIx), suit, null);
      }
    }
  }

  /**
   * Image cards carry a name but a null rank and suit; get(String) matches them by name before any
   * parsing.
   */
  public static final Card cardBack = new Card(null, null, "back");
  public static final Card arrow = new Card(null, null, "arrow");
  public static final Card transparent = new Card(null, null, "transparent");

  /**
   * Each constant is the table's own instance, so it is == to any later get of the same rank and
   * suit.
   */
  public static final Card twoOfClubs = get(Rank.TWO, Suit.CLUBS);
  public static final Card threeOfClubs = get(Rank.THREE, Suit.CLUBS);
  public static final Card fourOfClubs = get(Rank.FOUR, Suit.CLUBS);
  public static final Card fiveOfClubs = get(Rank.FIVE, Suit.CLUBS);
  public static final Card sixOfClubs = get(Rank.SIX, Suit.CLUBS);
  public static final Card sevenOfClubs = get(Rank.SEVEN, Suit.CLUBS);
  public static final Card eightOfClubs = get(Rank.EIGHT, Suit.CLUBS);
  public static final Card nineOfClubs = get(Rank.NINE, Suit.CLUBS);
  public static final Card tenOfClubs = get(Rank.TEN, Suit.CLUBS);
  public static final Card jackOfClubs = get(Rank.JACK, Suit.CLUBS);
  public static final Card queenOfClubs = get(Rank.QUEEN, Suit.CLUBS);
  public static final Card kingOfClubs = get(Rank.KING, Suit.CLUBS);
  public static final Card aceOfClubs = get(Rank.ACE, Suit.CLUBS);
  public static final Card twoOfDiamonds = get(Rank.TWO, Suit.DIAMONDS);
  public static final Card threeOfDiamonds = get(Rank.THREE, Suit.DIAMONDS);
  public static final Card fourOfDiamonds = get(Rank.FOUR, Suit.DIAMONDS);
  public static final Card fiveOfDiamonds = get(Rank.FIVE, Suit.DIAMONDS);
  public static final Card sixOfDiamonds = get(Rank.SIX, Suit.DIAMONDS);
  public static final Card sevenOfDiamonds = get(Rank.SEVEN, Suit.DIAMONDS);
  public static final Card eightOfDiamonds = get(Rank.EIGHT, Suit.DIAMONDS);
  public static final Card nineOfDiamonds = get(Rank.NINE, Suit.DIAMONDS);
  public static final Card tenOfDiamonds = get(Rank.TEN, Suit.DIAMONDS);
  public static final Card jackOfDiamonds = get(Rank.JACK, Suit.DIAMONDS);
  public static final Card queenOfDiamonds = get(Rank.QUEEN, Suit.DIAMONDS);
  public static final Card kingOfDiamonds = get(Rank.KING, Suit.DIAMONDS);
  public static final Card aceOfDiamonds = get(Rank.ACE, Suit.DIAMONDS);
  public static final Card twoOfHearts = get(Rank.TWO, Suit.HEARTS);
  public static final Card threeOfHearts = get(Rank.THREE, Suit.HEARTS);
  public static final Card fourOfHearts = get(Rank.FOUR, Suit.HEARTS);
  public static final Card fiveOfHearts = get(Rank.FIVE, Suit.HEARTS);
  public static final Card sixOfHearts = get(Rank.SIX, Suit.HEARTS);
  public static final Card sevenOfHearts = get(Rank.SEVEN, Suit.HEARTS);
  public static final Card eightOfHearts = get(Rank.EIGHT, Suit.HEARTS);
  public static final Card nineOfHearts = get(Rank.NINE, Suit.HEARTS);
  public static final Card tenOfHearts = get(Rank.TEN, Suit.HEARTS);
  public static final Card jackOfHearts = get(Rank.JACK, Suit.HEARTS);
  public static final Card queenOfHearts = get(Rank.QUEEN, Suit.HEARTS);
  public static final Card kingOfHearts = get(Rank.KING, Suit.HEARTS);
  public static final Card aceOfHearts = get(Rank.ACE, Suit.HEARTS);
  public static final Card twoOfSpades = get(Rank.TWO, Suit.SPADES);
  public static final Card threeOfSpades = get(Rank.THREE, Suit.SPADES);
  public static final Card fourOfSpades = get(Rank.FOUR, Suit.SPADES);
  public static final Card fiveOfSpades = get(Rank.FIVE, Suit.SPADES);
  public static final Card sixOfSpades = get(Rank.SIX, Suit.SPADES);
  public static final Card sevenOfSpades = get(Rank.SEVEN, Suit.SPADES);
  public static final Card eightOfSpades = get(Rank.EIGHT, Suit.SPADES);
  public static final Card nineOfSpades = get(Rank.NINE, Suit.SPADES);
  public static final Card tenOfSpades = get(Rank.TEN, Suit.SPADES);
  public static final Card jackOfSpades = get(Rank.JACK, Suit.SPADES);
  public static final Card queenOfSpades = get(Rank.QUEEN, Suit.SPADES);
  public static final Card kingOfSpades = get(Rank.KING, Suit.SPADES);
  public static final Card aceOfSpades = get(Rank.ACE, Suit.SPADES);
  /**
   * Jokers get names here only for two to nine and the queen, though the table holds all thirteen
   * ranks for that suit.
   */
  public static final Card twoOfJokers = get(Rank.TWO, Suit.JOKERS);
  public static final Card threeOfJokers = get(Rank.THREE, Suit.JOKERS);
  public static final Card fourOfJokers = get(Rank.FOUR, Suit.JOKERS);
  public static final Card fiveOfJokers = get(Rank.FIVE, Suit.JOKERS);
  public static final Card sixOfJokers = get(Rank.SIX, Suit.JOKERS);
  public static final Card sevenOfJokers = get(Rank.SEVEN, Suit.JOKERS);
  public static final Card eightOfJokers = get(Rank.EIGHT, Suit.JOKERS);
  public static final Card nineOfJokers = get(Rank.NINE, Suit.JOKERS);
  public static final Card queenOfJokers = get(Rank.QUEEN, Suit.JOKERS);

  private final Rank rank;
  private final Suit suit;
  private final String name;

  private Card(Rank rank, Suit suit, String name) {
    this.rank = rank;
    this.suit = suit;
    // Only the table cards pass a null name, and they always have a suit and rank, so the built
    // name is e.g. SA for the ace of spades.
    this.name = name != null ? name : suit.toString() + rank.toString();
  }

  public static Card get(Rank rank, Suit suit) {
    return cards[suit.getIndex()][rank.getIndex()];
  }

  /**
   * There is no range check: a rank index over 12 or a suit index beyond the table's rows throws
   * ArrayIndexOutOfBoundsException.
   */
  public static Card get(int rankIndex, int suitIndex) {
    return cards[suitIndex][rankIndex];
  }

  public static Card get(int rankIndex, Suit suit) {
    return cards[suit.getIndex()][rankIndex];
  }

  /**
   * Reads the form written by toString. Throws IllegalArgumentException for any other string.
   */
  public static Card get(String string) {
    // Image names are longer than two characters, so they have to be matched here or the
    // two-character parse below would reject them.
    for (Card special : new Card[] {cardBack, arrow, transparent}) {
      if (special.name.equals(string)) {
        return special;
      }
    }
    // Both lookups run only on two-character strings; any other length leaves them null and
    // reaches the throw.
    Suit suit = string.length() == 2 ? Suit.fromString(string.substring(0, 1)) : null;
    Rank rank = string.length() == 2 ? Rank.fromString(string.substring(1)) : null;
    // The index check turns away the extra ranks: "SU" reads as RANK_FOURTEEN, index 13, which is
    // not below 13.
    if (suit == null || rank == null || rank.getIndex() >= NUM_RANKS) {
      throw new IllegalArgumentException("bad card: " + string);
    }
    return get(rank, suit);
  }

  /**
   * Reads cards separated by spaces or commas, with or without brackets, as in "[SA, HK]".
   */
  public static List<Card> cardListFromString(String string) {
    List<Card> list = new ArrayList<>();
    // Any run of brackets, commas and spaces counts as one separator, so "[SA, HK]" splits into
    // "", "SA" and "HK", and the leading empty part is skipped below.
    for (String part : string.split("[\\[, \\]]+")) {
      if (!part.isEmpty()) {
        list.add(get(part));
      }
    }
    return list;
  }

  /** Whether the list holds at least one card and no card other than its first. */
  public static boolean isAllTheSameCard(List<Card> cards) {
    // Compares by identity with the first card, which works because each card is one shared
    // instance; [SA, SA] gives true, while [SA, HK] fails on the second card.
    for (Card card : cards) {
      if (card != cards.get(0)) {
        return false;
      }
    }
    // An empty list skips the loop and ends here as false.
    return !cards.isEmpty();
  }

  public Suit getSuit() {
    return suit;
  }

  public Rank getRank() {
    return rank;
  }

  public int getRankIndex() {
    return rank.getIndex();
  }

  public int getSuitIndex() {
    return suit.getIndex();
  }

  public boolean isRank(Rank other) {
    return rank == other;
  }

  /**
   * Compares rank indexes: TEN, index 8, is less than JACK, index 9.
   */
  public boolean isRankLessThan(Rank other) {
    return rank.getIndex() < other.getIndex();
  }

  public boolean isRankGreaterThan(Rank other) {
    return rank.getIndex() > other.getIndex();
  }

  /** Keeps one instance per card when a card is read back from a serialized stream. */
  private Object readResolve() {
    // Looks the card up again by its name, so a card read from a stream becomes the shared table
    // or image instance and == comparisons still hold.
    return get(name);
  }

  @Override
  public String toString() {
    // get(String) reads this name back, so text written here returns the same instance.
    return name;
  }
}
