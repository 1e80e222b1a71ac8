/*
 * Holds one trick: cards in play order, the lead seat, an optional trump suit and a lazily cached
 * winner seat. addCard, addCards and setCount clear the cache, and getWinnerIndex refills it
 * through computeWinner when cards exist. Seats and play positions convert by modular arithmetic
 * over cardsPerTrick, and toString writes the colon-separated form the string constructor parses.
 */
package app.cards;

import com.google.common.collect.ImmutableBiMap;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Trick2 implements Trick, Serializable {

   // Converter to compact string
   public static final ImmutableBiMap<String, Suit> suitsByCode;
   public static final ImmutableBiMap<Suit, String> codesBySuit;

   static {
      // Each entry is checked for nulls before the map is built
      suitsByCode = ImmutableBiMap.of(
         "S", Suit.SPADES,
         "H", Suit.HEARTS,
         "D", Suit.DIAMONDS,
         "C", Suit.CLUBS
      );
      codesBySuit = suitsByCode.inverse();
   }

   /**
    * Index 0 is the lead card. Add cards through addCards or addCard so that the cached winner is
    * cleared.
    */
   public List<Card> cards = new ArrayList<>();
   /**
    * Cached seat of the winner; null means not yet computed or no cards.
    */
   public Integer winnerIndex;
   public Suit trumpSuit = null;
   public int leadSeat = -10;
   /**
    * Static and mutable, so a change alters the size limit and seat arithmetic of every trick.
    */
   public static int cardsPerTrick = 4;

   public Trick2() {

   }

   /** Returns a copy of the cards. */
   @Override
   public List<Card> getCards() {
      return new ArrayList<>(cards);
   }

   public boolean addCards(Collection<? extends Card> cards) {
      boolean result = this.cards.addAll(cards);
      winnerIndex = null;
      // The check runs after the add, so when it throws the extra cards stay in the list.
      if (size() > cardsPerTrick)
         throw new RuntimeException("Too many cards on trick");
      return result;
   }

   public void computeWinner() {
      computeWinnerFrom(0);
   }

   public void computeWinnerFrom(int start) {
      if (size() == 0)
         return;
      int maxIndex = 0;
      Card maxCard = get(0);
      for (int i = 1; i < size(); i++) {
         Card nextCard = get(i);
         // A same-suit card wins only with a higher rank index; an off-suit card takes over only
         // if it is trump and at or after position start, so trumps before start cannot take the
         // lead.
         if (maxCard.getSuit() == nextCard.getSuit()) {
            if (nextCard.getRank().getIndex() > maxCard.getRank().getIndex()) {
               maxIndex = i;
               maxCard = nextCard;
            }
         } else if ((nextCard.getSuit() == trumpSuit) && (i >= start)) {
            maxIndex = i;
            maxCard = nextCard;
         }
      }

      int indicatedWinner;
      // Converts play position to seat: with leadSeat 3 and the third card winning (maxIndex 2),
      // the winner is seat (2 + 3) % 4 = 1.
      if (isClockwise())
         indicatedWinner = (maxIndex + leadSeat) % cardsPerTrick;
      else
         indicatedWinner = (leadSeat - maxIndex + cardsPerTrick) % cardsPerTrick;

      winnerIndex = indicatedWinner;
   }

   public Trick newEmpty() {
      return new Trick2();
   }

   /** Returns a non-aliased copy of this trick. */
   @Override
   public Trick copy() {
      Trick2 result = (Trick2) newEmpty();
      result.addCards(getCards());
      result.leadSeat = leadSeat;
      // Set after addCards, which clears winnerIndex, so the copy keeps the cached value.
      result.winnerIndex = winnerIndex;
      result.trumpSuit = trumpSuit;
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null
         || getClass() != obj.getClass())
         return false;
      Trick2 trick2 = (Trick2) obj;
      if (leadSeat != trick2.leadSeat)
         return false;
      if (!cards.equals(trick2.cards))
         return false;
      if (trumpSuit != trick2.trumpSuit)
         return false;
      // Compares through getWinnerIndex, which computes a missing winner, so a cached and an
      // uncached trick with the same cards still match; hashCode does the same.
      return (getWinnerIndex() != null) ? getWinnerIndex().equals(trick2.getWinnerIndex())
         : trick2.getWinnerIndex() == null;
   }

   public String formatList(List<Trick> tricks) {
      // Drops every square bracket and tightens ", " to ",", so a list printing as [x, y] becomes
      // x,y.
      return tricks.toString().replaceAll("[]\\[]", "").replaceAll(", ", ",");
   }

   @Override
   public Card get(int i) {
      return cards.get(i);
   }

   @Override
   public BidSuit getLeader() {
      return BidSuit.fromSuit(trumpSuit);
   }

   @Override
   public int hashCode() {
      int result = cards.hashCode();
      result = 31 * result + leadSeat;
      result = 31 * result + (trumpSuit != null ? trumpSuit.hashCode() : 0);
      result = 31 * result + (getWinnerIndex() != null ? getWinnerIndex().hashCode() : 0);
      return result;
   }

   /** Return true if no cards on trick yet */
   @Override
   public boolean isEmpty() {
      return cards.isEmpty();
   }

   /** True if all cards played */
   @Override
   public final boolean isFinished() {
      return size() == cardsPerTrick;
   }

   @Override
   public Suit getLedSuit() {
      return trumpSuit;
   }

   @Override
   public final Card cardAt(int index) {
      int cardOffset;
      if (isClockwise()) {
         // Seat to play position: with leadSeat 3, seat 1 gives (1 - 3 + 4) % 4 = 2, the third
         // card; a seat that has not played yet gets null.
         cardOffset = (index - leadSeat + cardsPerTrick) % cardsPerTrick;
      } else {
         cardOffset = (leadSeat - index + cardsPerTrick) % cardsPerTrick;
      }

      if (cardOffset >= size())
         return null;
      return get(cardOffset);
   }

   @Override
   public int getPlayedCount() {
      return leadSeat;
   }

   /** Card of the current winner, null if no cards played */
   @Override
   public final Card getLastCard() {
      Integer indexLast = getWinnerIndex();
      if (indexLast == null)
         return null;
      if (isClockwise()) {
         // Maps the winner seat back to its play position, the inverse of the formula in
         // computeWinnerFrom.
         return get((indexLast - leadSeat + cardsPerTrick) % cardsPerTrick);
      } else {
         return get((leadSeat - indexLast + cardsPerTrick) % cardsPerTrick);
      }
   }


   /** Adds the card to this trick. */
   @Override
   public boolean addCard(Card newCard) {
      boolean result = cards.add(newCard);
      winnerIndex = null;
      if (size() > cardsPerTrick)
         throw new RuntimeException("Too many cards on trick");
      return result;
   }

   /** Seat of the next player to play. */
   @Override
   public final int getTrickNumber() {
      // With leadSeat 3 and two cards played, returns (3 + 2) % 4 = 1.
      return isClockwise()
         ? (leadSeat + size()) % cardsPerTrick
         : (leadSeat - size() + cardsPerTrick) % cardsPerTrick;
   }


   @Override
   public void setCount(int count) {
      winnerIndex = null;
      leadSeat = count;
   }

   @Override
   public int size() {
      return cards.size();
   }

   /** Return contents of trick as compact string. Format is trump suit (empty if not
    * set) followed by colon, lead seat, colon and cards. */
   @Override
   public String toString() {
      String firstSection = trumpSuit == null ? "" : codesBySuit.get(trumpSuit);
      // Strips brackets and commas from the list text, leaving cards separated by spaces; with
      // HEARTS trump and leadSeat 2 the result starts "H:2:".
      String cardList = cards.toString().replaceAll("[],\\[]", "");
      StringBuilder result = new StringBuilder(
         new StringBuilder(firstSection).append(":").append(leadSeat).append(":").append(cardList));
      return result.toString();
   }

   /** Seat of the current winner, null if no cards played. */
   @Override
   public Integer getWinnerIndex() {
      if (winnerIndex == null) {
         if (size() > 0) {
            computeWinner();
         }
      }
      return winnerIndex;
   }

   @Override
   public Suit getTrumpSuit() {
      // Suit of the first card played, or null for an empty trick, independent of the trumpSuit
      // field.
      return size() > 0 ? get(0).getSuit() : null;
   }

   public boolean isClockwise() {
      return true;
   }

   public Trick2(String trickRep) {
      Suit trump = null;
      trumpSuit = null;
      if (!trickRep.equals("")) {
         // split drops trailing empty tokens, so "H:2:" yields two tokens and no cards are added.
         String[] tokens = trickRep.split(":");
         String trumpString = tokens[0];
         if (!trumpString.equals("")) {
            trump = suitsByCode.get(trumpString);
            if (trump == null)
               trump = Suit.valueOf(trumpString);
         }
         trumpSuit = trump;
         setCount(Integer.valueOf(tokens[1]));
         if (tokens.length > 2)
            addCards(Card.cardListFromString(tokens[2]));
         computeWinner();
      }
   }
}
