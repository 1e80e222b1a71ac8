/*
 * Sorts CardEntry values by their cards alone, using the given card order, so player, index and
 * order never break ties.
 */
package app.entries;

import java.util.Comparator;

import app.cards.Card;

/**
 * Orders entries by their cards.
 */
public final class CardEntryComparator implements Comparator<CardEntry> {

    public final Comparator<Card> cardOrder;

    public CardEntryComparator(Comparator<Card> cardOrder) {
        this.cardOrder = cardOrder;
    }

    @Override
    public int compare(CardEntry a, CardEntry b) {
        return cardOrder.compare(a.card, b.card);
    }
}
