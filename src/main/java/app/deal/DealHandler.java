package app.deal;

import app.cards.Card;
import app.cards.Deal;
import app.cards.Randomizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Shuffles and deals the cards of each hand and moves the deal round the table. The card orders
 * in listener (earlier or preset deals) are dealt first, in order; then new shuffles are drawn
 * from the randomizer, whose seed makes a replayed game get the same cards.
 */
public class DealHandler {

  public final List<Card> deck;
  public final int handCount;
  public final int handSize;
  public final int extraCount;
  public final boolean vulnerable;
  public final Randomizer randomizer;

  /** Whether the deal passes to the seat before the dealer rather than after. */
  public boolean counterClockwise;

  /** Card orders to deal first, in order. */
  public List<List<Card>> listener = new ArrayList<>();

  /** The cards of the current deal: extra cards first, then each hand in seat order. */
  public List<Card> cards;

  /** Deals counted so far, cancelled deals counted twice. */
  public int dealCount;

  /** Shuffle prepared for the next deal, or null to take the next one in order. */
  public List<Card> pendingDeal;

  private int dealer;
  private int shuffles;

  public DealHandler(Collection<Card> deck, int handCount, Integer handSize, int extraCount,
      Integer dealer, boolean vulnerable, Randomizer randomizer) {
    this.deck = new ArrayList<>(deck);
    this.handCount = handCount;
    this.handSize = handSize;
    this.extraCount = extraCount;
    this.dealer = dealer == null ? 0 : dealer;
    this.vulnerable = vulnerable;
    this.randomizer = randomizer;
  }

  /** Deals the next hand; from the second deal on the deal passes to the next seat in turn. */
  public void reset() {
    if (shuffles > 0) {
      dealer = (dealer + (counterClockwise ? handCount - 1 : 1)) % handCount;
    }
    List<Card> order = pendingDeal;
    if (order == null && shuffles < listener.size()) {
      order = listener.get(shuffles);
    }
    if (order == null) {
      order = new ArrayList<>(deck);
      Collections.shuffle(order, randomizer.random);
    }
    pendingDeal = null;
    cards = new ArrayList<>(order);
    shuffles++;
    dealCount++;
  }

  public int getDealer() {
    return dealer;
  }

  public int getDealCount() {
    return dealCount;
  }

  public int getDealNumber() {
    return dealCount;
  }

  public int getExtraCount() {
    return extraCount;
  }

  /** The hands of the current deal by seat, with the extra cards as one more hand if any. */
  public Deal getDeal() {
    Deal deal = new Deal(handCount + (extraCount > 0 ? 1 : 0));
    for (int seat = 0; seat < handCount; seat++) {
      int start = extraCount + seat * handSize;
      deal.getHand(seat).addAll(cards.subList(start, start + handSize));
    }
    if (extraCount > 0) {
      deal.getHand(handCount).addAll(cards.subList(0, extraCount));
    }
    return deal;
  }

  public Deal getHands() {
    return getDeal();
  }
}
