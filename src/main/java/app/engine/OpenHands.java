/*
 * Pairs a deal with a count of cards for each hand. equals, hashCode and toString cover both
 * fields, and equals and hashCode accept null in either one.
 */
package app.engine;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;
import java.util.ArrayList;
import java.util.List;

public class OpenHands {

  public static final Card BACK_CARD = Card.cardBack;
  public final Deal hands;
  public final List<Integer> numCardsInHands;

  /**
   * Takes each count from its hand's size at construction time. Later changes to the deal do not
   * update numCardsInHands.
   */
  public OpenHands(Deal hands) {
    super();
    this.hands = hands;
    this.numCardsInHands = new ArrayList<>();
    for (CardSet hand : hands) {
      numCardsInHands.add(hand.size);
    }
  }

  /**
   * Keeps the given list as it is, so the counts need not match the real hand sizes, and later
   * changes to that list show up here.
   */
  public OpenHands(Deal hands, List<Integer> numCardsInHands) {
    super();
    this.hands = hands;
    this.numCardsInHands = numCardsInHands;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    OpenHands other = (OpenHands) obj;
    if (hands == null) {
      if (other.hands != null) {
        return false;
      }
    } else if (!hands.equals(other.hands)) {
      return false;
    }
    if (numCardsInHands == null) {
      if (other.numCardsInHands != null) {
        return false;
      }
    } else if (!numCardsInHands.equals(other.numCardsInHands)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((hands == null) ? 0 : hands.hashCode());
    result = prime * result + ((numCardsInHands == null) ? 0 : numCardsInHands.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("OpenHands [hands=");
    builder.append(hands);
    builder.append(", numCardsInHands=");
    builder.append(numCardsInHands);
    builder.append("]");
    return builder.toString();
  }

}
