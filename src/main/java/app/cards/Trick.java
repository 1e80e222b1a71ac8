/*
 * Declares what a trick provides: its cards by position, adding a card, the played count, the
 * leader, the led and trump suits, the winner index, whether it is empty or finished, and a copy.
 * Implementations are Serializable.
 */
package app.cards;

import java.io.Serializable;
import java.util.List;

public interface Trick extends Serializable {

  List<Card>           getCards();

  Trick                copy();

  @Override
  boolean                equals(Object other);

  Card                 get(int ix);

  BidSuit              getLeader();

  @Override
  int                hashCode();

  boolean                isEmpty();

  boolean                isFinished();

  Suit                 getLedSuit();

  Card                 cardAt(int ix);

  int                  getPlayedCount();

  Card                 getLastCard();

  boolean                addCard(Card myCard);

  int                  getTrickNumber();

  void                 setCount(int ix);

  int                  size();

  Integer              getWinnerIndex();

  Suit                 getTrumpSuit();
}
