/*
 * Sets up the card layout and bit-mask lookup tables for a given number of ranks, and provides
 * static helpers that turn strings and collections into CardSet hands. initialize must run before
 * any table is read. It fills tables sized 2^ranks, builds the full card list, and replaces the
 * static shared hand. getInstance creates the single Deck for 13 ranks and no jokers on first use,
 * and handFromString goes through it.
 */
package app.cards;

import com.google.common.collect.ImmutableList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class Deck  {
  public static CardSet sharedHand;

  public List<Card> cards;
  public static Deck instance;
  public int       ranks;
  public int       suitCount = 4;      
  public int       jokerCount = 0;
  public List<Card> fullDeck;

  /**
   * Built whenever a Deck is constructed, whether or not initialize runs: 13 ranks in each of the
   * four plain suits, 52 cards.
   */
  public final List<Card> standardDeck = Deck.buildCards(13, Suit.NUM_SUITS_WITHOUT_JOKERS, 0);
  public final RankTables tables;
  public int        step;

  public Deck() {
    tables = new RankTables();
  }


  public static Deck getInstance() {
    if (instance == null) {
      instance = new Deck();
      instance.initialize(13, 0);
    }
    return instance;
  }


  public static CardSet handFromString(String s) {
    final RankTables tables = Deck.getInstance().tables;
    Objects.requireNonNull(tables);
    CardSet res = new CardSet();
    // In the dotted form, dot-separated parts are matched to suits by position, and each character
    // is one rank. An empty part leaves its suit empty, and split drops trailing empty parts.
    if (s.contains(".")) {
      String[] parts = s.split("\\.");
      for (int suitIx = 0; suitIx < parts.length; suitIx++) {
        // with exactly four suits in the layout there is no joker suit
        Suit suit = (CardSet.deck.suitCount == 4 ? Suit.SUITS_WITHOUT_JOKERS : Suit.SUITS_WITH_JOKERS)
            .get(suitIx);
        for (String ranksInSuit : parts[suitIx].split("")) {
          if (!ranksInSuit.equals("")) {
            if (ranksInSuit.equals("z")) {
              // "z" adds every rank from the highest card already held in the suit upwards
              Card highCard = res.highestInSuit(suit);
              // With 13 ranks and a highest held card at rank index 9, this adds indices 9 to 12,
              // adding the held card again. With no card held in the suit, it adds every rank from
              // 0.
              int index = highCard == null ? 0 : highCard.getRankIndex();
              while (index < CardSet.deck.ranks) {
                res.add(Card.get(Rank.get(index++), suit));
              }
            } else {
              res.add(Card.get(Rank.fromString(ranksInSuit), suit));
            }
          }
        }
      }
    } else {
      res.addAll(Card.cardListFromString(s));
    }
    return res;
  }


  public static CardSet handFromCollection(Collection<Card> list) {
    CardSet res = new CardSet();
    res.addAll(list);
    return res;
  }


  public static CardSet handFromList(List<Card> list) {
    CardSet res = new CardSet();
    res.addAll(list);
    return res;
  }


  public static CardSet copyHand(CardSet handIn) {
    CardSet res = new CardSet();
    res.addAll(handIn);
    return res;  
  }


  /**
   * The suit at index NUM_SUITS_WITHOUT_JOKERS gets nJokers cards instead of nRanks, so
   * buildCards(13, 5, 2) returns 52 plain cards and 2 jokers in an immutable list.
   */
  public static List<Card> buildCards(int nRanks, int nSuits, int nJokers) {
    List<Card> list = new ArrayList<>();
    for (int suitIx = 0; suitIx < nSuits; suitIx++) {
      int nCards = (suitIx == Suit.NUM_SUITS_WITHOUT_JOKERS ? nJokers : nRanks);
      for (int rankIx = 0; rankIx < nCards; rankIx++) {
        Card card = Card.get(rankIx, suitIx);
        list.add(card);
      }
    }
    return ImmutableList.copyOf(list);
  }
  

  /**
   * These three lookups need a mask from 0 to 2^ranks - 1, the size of the tables. For mask 0 each
   * returns 0, because the filling loop starts at 1.
   */
  public int highestBitIndex(int mask) {
    return tables.bitLabels[mask];
  }


  public int lowestBitIndex(int mask) {
    return tables.suitLabels[mask];
  }


  public int countBits(int mask) {
    return tables.bitCounts[mask];
  }


  public void initialize(int rankCount, int jokerCount2) { 
    ranks = rankCount;
    suitCount = jokerCount2 > 0 ? 5 : 4;
    step = 1;
    jokerCount = jokerCount2;
    
    RankTables tables = this.tables;
    // With 13 ranks, fullMask is 0x1FFF and topBit is 0x1000.
    tables.fullMask = (1 << rankCount) - 1;
    tables.topBit = 1 << (rankCount - 1);
 
    tables.lowBitMasks = new int[rankCount];
    tables.rankSpanMasks = new int[rankCount];
    tables.rankLabels = new byte[128];
    
    int power2nRanks = 1 << rankCount;
    tables.bitLabels = new byte[power2nRanks];            // index of the highest set bit
    tables.suitLabels = new byte[power2nRanks];           // count of trailing zero bits
    tables.bitIndexes = new int[power2nRanks];            // mask with the bits below the ace mirrored
    tables.bitCounts = new byte[power2nRanks];            // count of bits set
    byte index = 0;
    byte trailingBits = 0;
    // For each mask, bitLabels gets its bit length minus one, bitCounts its number of set bits,
    // and suitLabels its number of trailing zeros. For 12 (binary 1100) these are 3, 2 and 2.
    for (int ix = 1; ix < power2nRanks; ix++) {
      int tmp = ix;
      int trailing = 0;
      int count = 0;
      int leading;
      while (tmp > 0) {
        if ((tmp & 1) == 1) {
          count++;  
          count = (byte) count;
        }
        tmp = tmp >> 1;
        index++; 
      }
      tmp = ix;
      trailingBits = 0;
      while(tmp != 0 && (tmp & 1) == 0) {
        tmp = tmp >> 1;
        trailingBits++;
      }
      leading = trailingBits;
      tables.bitLabels[ix] = (byte) (index - 1);
      tables.bitCounts[ix] = (byte) count;
      tables.suitLabels[ix] = (byte) leading;
      index = 0;
    }
    
    // lowBitMasks[ix] keeps bit ix and every bit above it, and rankSpanMasks[ix] keeps the bits
    // below ix. With 13 ranks, entry 2 is 0x1FFC and 0x3.
    int testing = tables.fullMask;
    for (int ix = 0; ix < rankCount; ix++) {
      tables.lowBitMasks[ix] = testing;
      tables.rankSpanMasks[ix] = tables.fullMask & ~testing;
      testing = (testing << 1) & tables.fullMask;
    }
    
    final int     aceBit    = Rank.ACE.getIndex(); 
    final int     aceRankBit = 1 << aceBit;
    final int     aceMask   = tables.fullMask ^ (aceRankBit - 1);
    final int     msbAce    = 1 << (aceBit - 1);

    int swapped;
    // bitIndexes reverses the bits below the ace's index, moving bit jx to bit aceBit - 1 - jx,
    // and leaves the ace bit and the bits above it unchanged.
    for (int ix = 0; ix < power2nRanks; ix++) {
      swapped = 0;
      for (int jx = 0; jx < aceBit; jx++) {
        int msb = msbAce >> jx;
        int lsb = 1 << jx;
        if ((ix & lsb) != 0) {   // is bit set
          swapped |= msb;
        }

      }
      tables.bitIndexes[ix] = ((ix & aceMask) | swapped);
    }

    // rankLabels sums jx + 1 over each set bit jx of a 7-bit value, so 5 (bits 0 and 2) gets 1 + 3
    // = 4.
    byte[] baseCount = { 1, 2, 3, 4, 5, 6, 7 };
    for (int ix = 0; ix < 128; ix++) {
      int count = 0;
      for (int jx = 0; jx < 7; jx++) {
        int bit = 1 << jx;
        if ((bit & ix) != 0) {
          count += baseCount[jx];
        }
      }
      tables.rankLabels[ix] = (byte) count;
    }
    
    fullDeck = buildCards(ranks, this.suitCount, jokerCount);
    // Each call replaces the static shared hand with a new empty one.
    Deck.sharedHand = new CardSet();
    cards = fullDeck;
  }

}
