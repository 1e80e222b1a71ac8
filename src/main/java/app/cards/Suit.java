/*
 * Defines the four plain suits plus jokers, with one-letter names, fixed suit orderings, and
 * helpers that parse, format and relate suits by colour, by order and by the major/minor split.
 * The order queries walk SUITS_WITHOUT_JOKERS, so JOKERS falls outside them. The paired-suit
 * lookups throw for it, and above, below and between work only among the plain suits.
 */
package app.cards;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation class for the suits in play, including jokers.
 */
public enum Suit {
  CLUBS(0), DIAMONDS(1), HEARTS(2), SPADES(3), JOKERS(4);

  public static final int NUM_SUITS_WITHOUT_JOKERS = 4;
  public static final int NUM_SUITS_WITH_JOKERS = 5;

  public static final List<Suit> MAJORS = ImmutableList.of(Suit.HEARTS, Suit.SPADES);
  public static final List<Suit> MINORS = ImmutableList.of(Suit.CLUBS, Suit.DIAMONDS);
  public static final List<Suit> SUITS_WITHOUT_JOKERS = ImmutableList.of(Suit.CLUBS, Suit.DIAMONDS,
      Suit.HEARTS, Suit.SPADES);
  public static final List<Suit> SUITS_WITH_JOKERS = ImmutableList.of(Suit.CLUBS, Suit.DIAMONDS, Suit.HEARTS,
      Suit.SPADES, Suit.JOKERS);

  public static final List<Suit> SUITS_CDHS = ImmutableList.of(Suit.CLUBS, Suit.DIAMONDS, Suit.HEARTS,
      Suit.SPADES);
  public static final List<Suit> SUITS_DHSC = ImmutableList.of(Suit.DIAMONDS, Suit.HEARTS, Suit.SPADES,
      Suit.CLUBS);
  public static final List<Suit> SUITS_HSCD = ImmutableList.of(Suit.HEARTS, Suit.SPADES, Suit.CLUBS,
      Suit.DIAMONDS);
  public static final List<Suit> SUITS_SCDH = ImmutableList.of(Suit.SPADES, Suit.CLUBS, Suit.DIAMONDS,
      Suit.HEARTS);
  public static final List<Suit> SUITS_SHDC = ImmutableList.of(Suit.SPADES, Suit.HEARTS, Suit.DIAMONDS,
      Suit.CLUBS);
  public static final List<Suit> SUITS_HS = ImmutableList.of(Suit.HEARTS, Suit.SPADES);
  public static final List<Suit> SUITS_SH = ImmutableList.of(Suit.SPADES, Suit.HEARTS);

  /**
   * Maps each letter to its suit. fromString returns null for any other string.
   */
  private static Map<String, Suit> stringToSuitMap = ImmutableMap.of("C",
      Suit.CLUBS, "H", Suit.HEARTS, "D", Suit.DIAMONDS, "S", Suit.SPADES,
      "J", Suit.JOKERS);

  private final int index;

  Suit(int index) {
    this.index = index;
  }

  /**
   * The letters are in ordinal order, which lets listFromString turn a letter's position in this
   * array into its Suit.
   */
  private static String[] suitStrings = {"C", "D", "H", "S", "J"};


  static public Suit fromString(String string) {
    return stringToSuitMap.get(string);
  }


  /**
   * Returns a new set holding only the majors from the given set.
   */
  static public Collection<Suit> getMajors(Set<Suit> suitLlist) {
    HashSet<Suit> majors = new HashSet<>();
    for (Suit suit : suitLlist) {
      if (suit.isMajor()) {
        majors.add(suit);
      }
    }
    return majors;
  }


  static public String[] getSuitCharacters() {
    return suitStrings;
  }


  /**
   * Starts with the suit after start and wraps round, ending with start itself. HEARTS gives
   * SPADES, CLUBS, DIAMONDS, HEARTS.
   */
  static public List<Suit> getSuitsInBridgeOrderFromSuit(Suit start) {
    List<Suit> list = new ArrayList<>();
    int size = SUITS_WITHOUT_JOKERS.size();
    for (int ix = 0; ix < size; ix++) {
      int index = (start.ordinal() + ix + 1) % size;
      list.add(SUITS_WITHOUT_JOKERS.get(index));
    }
    return list;
  }
  
  /**
   * Returns a view of the immutable list from CLUBS through the given suit. JOKERS has index 4,
   * past the end of that list, so subList throws.
   */
  static public List<Suit> getSuitsUpToIncluding(Suit suit) {
    return SUITS_WITHOUT_JOKERS.subList(0, suit.getIndex()+1);
  }


  static public List<Suit> listFromString(String string) {
    // Splits on brackets, commas and spaces, so "[C, H]" gives CLUBS and HEARTS. Empty pieces are
    // skipped, and any unknown token throws IndexOutOfBoundsException.
    String[] strings = string.split("[\\[, \\]]");
    ArrayList<Suit> list = new ArrayList<>();
    String[] strings2 = suitStrings;
    List<String> list2 = Arrays.asList(strings2);
    for (String part : strings) {
      if (!part.equals("")) {
        int indexOf = list2.indexOf(part);
        if (indexOf == -1) {
          throw new IndexOutOfBoundsException("bad suit: " + part);
        }
        list.add(Suit.values()[indexOf]);
      }
    }
    return list;
  }


  /**
   * Only SPADES maps to HEARTS; every other suit, minors and JOKERS included, maps to SPADES.
   */
  static public Suit otherMajor(Suit major) {
    if (major == SPADES) {
      major = HEARTS;
    } else {
      major = SPADES;
    }
    return major;
  }


  /**
   * Only CLUBS maps to DIAMONDS; every other suit maps to CLUBS.
   */
  static public Suit otherMinor(Suit minor) {
    if (minor == CLUBS) {
      minor = DIAMONDS;
    } else {
      minor = CLUBS;
    }
    return minor;
  }


  static public Set<Suit> setFromString(String string) {
    return new HashSet<>(listFromString(string));
  }


  static public String toString(Collection<Suit> suitLlist) {
    // Removes commas and brackets from the collection's text, so [C, H] becomes "C H".
    return suitLlist.toString().replaceAll("[,\\[\\]]", "").trim();
  }


  public int getIndex() {
    return index;
  }


  public Suit getOtherMajorMinor() {
    switch (this) {
      case CLUBS:
        return DIAMONDS;
      case DIAMONDS:
        return CLUBS;
      case HEARTS:
        return SPADES;
      case SPADES:
        return HEARTS;
      default:
    }
    throw new UnsupportedOperationException();
  }


  public Suit getOtherSuitOfSameColor() {
    switch (this) {
      case CLUBS:
        return SPADES;
      case DIAMONDS:
        return HEARTS;
      case HEARTS:
        return DIAMONDS;
      case SPADES:
        return CLUBS;
      default:
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Collects the suits that come after this one in CDHS order. JOKERS is not in that list, so the
   * flag never turns on and the result is empty.
   */
  public List<Suit> getSuitsAbove() {
    List<Suit> suits = new ArrayList<>();
    boolean isAbove = false;
    for (Suit cmpo : Suit.SUITS_WITHOUT_JOKERS) {
      if (isAbove) {
        suits.add(cmpo);
      }
      if (equals(cmpo)) {
        isAbove = true;
      }
    }
    return suits;
  }


  /**
   * Collects the suits that come before this one. JOKERS never turns the flag off, so it gets all
   * four.
   */
  public List<Suit> getSuitsBelow() {
    List<Suit> suits = new ArrayList<>();
    boolean isBelow = true;
    for (Suit cmpo : Suit.SUITS_WITHOUT_JOKERS) {
      if (equals(cmpo)) {
        isBelow = false;
      }
      if (isBelow) {
        suits.add(cmpo);
      }
    }
    return suits;
  }


  /**
   * Return a list of suits between 'this' (not included) and the suit given
   * (not included). The suits are in bridge order.
   * 
   * @param suit
   *          the suit that ends the range
   * @return the list of suits
   */
  public List<Suit> getSuitsBetween(Suit suit) {
    List<Suit> betweenSuits = new ArrayList<>();
    int start = this.ordinal();
    int stop = suit.ordinal();
    // Adding a full lap when stop is not above start makes the range wrap. SPADES to DIAMONDS
    // gives stop 5, so only index 4 qualifies, which is CLUBS. A suit paired with itself gives the
    // other three.
    stop = stop > start ? stop : stop + NUM_SUITS_WITHOUT_JOKERS;
    for (int ix = 1; ix < NUM_SUITS_WITHOUT_JOKERS; ix++) {
      int index = start + ix;
      if (index < stop) {
        Suit mid = SUITS_WITHOUT_JOKERS.get(index % NUM_SUITS_WITHOUT_JOKERS);
        betweenSuits.add(mid);
      }
    }
    return betweenSuits;

  }


  /**
   * Compares by ordinal, so JOKERS is above every plain suit.
   */
  public boolean isAbove(Suit suit) {
    return this.ordinal() > suit.ordinal();
  }


  public boolean isBelow(Suit suit) {
    return this.ordinal() < suit.ordinal();
  }


  public boolean isBlack() {
    return this == SPADES || this == CLUBS;
  }


  public boolean isMajor() {
    return MAJORS.contains(this);
  }


  public boolean isMinor() {
    return MINORS.contains(this);
  }


  public boolean isRed() {
    return this == HEARTS || this == DIAMONDS;
  }


  /**
   * Gives the constant name, such as "HEARTS", while toString gives the letter.
   */
  public String toFullEnumString() {
    return super.toString();
  }


  /**
   * Maps ranks through a fixed table that does not depend on this suit. Ranks not listed are
   * returned unchanged.
   */
  public Rank visibleRankToRank(Rank rank) {
    switch (rank) {
      case TEN:
        rank = Rank.QUEEN;
        break;
      case NINE:
        rank = Rank.JACK;
        break;
      case EIGHT:
        rank = Rank.TEN;
        break;
      case SEVEN:
        rank = Rank.NINE;
        break;
      case SIX:
        rank = Rank.EIGHT;
        break;
      case FIVE:
        rank = Rank.SEVEN;
        break;
      case FOUR:
        rank = Rank.FIVE;
        break;
      case THREE:
        rank = Rank.FOUR;
        break;
      case TWO:
        rank = Rank.TWO;
        break;
      case ACE:
        rank = Rank.RANK_EIGHTEEN;
        break;
      case KING:
        rank = Rank.RANK_SIXTEEN;
        break;
      case QUEEN:
        rank = Rank.RANK_FIFTEEN;
        break;
      case JACK:
        rank = Rank.RANK_FOURTEEN;
        break;
      default:
    }
    return rank;
  }


  @Override
  public String toString() {
    return suitStrings[index];
  }

}
