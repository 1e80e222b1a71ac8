package app.engine;

import app.cards.BidSuit;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;

/**
 * The play of one hand as the engine and the players see it: hands, the seat to move, and the
 * cards each seat may still hold. AbstractCardPlay implements it.
 */
public interface GameState2 {

  Game getTable();

  /** Cards still held by each seat, as the given seat knows them. */
  int[] getRemainingCounts(int seat);

  /** The cards not yet played, per seat, with the given seat's own hand in its slot. */
  Deal getNotPlayedHands(int seat);

  void playCard(Card card);

  CardSet getFilteredCards(CardSet cards, CardSet known);

  /** The cards the given seat has not seen played or held. */
  CardSet getRemainingDeck(int seat);

  Integer getDeclarer();

  BidSuit getTrump();

  GameState2 copy();
}
