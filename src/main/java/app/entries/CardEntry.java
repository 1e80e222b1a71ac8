package app.entries;

import java.util.ArrayList;
import java.util.List;

import app.cards.Card;

/**
 * A card of a hand with its player, its position in the hand before sorting, and which hand list
 * (1 before a move, 2 after it) it belongs to.
 */
public final class CardEntry {

    public final Card card;
    public final int player;
    public final int index;
    public final int order;

    public CardEntry(Card card, int player, int index, int order) {
        this.card = card;
        this.player = player;
        this.index = index;
        this.order = order;
    }

    public static List<Card> cardsOf(List<CardEntry> entries) {
        List<Card> cards = new ArrayList<>();
        for (CardEntry entry : entries) {
            cards.add(entry.card);
        }
        return cards;
    }

    @Override
    public String toString() {
        return card + "@" + player + ":" + index;
    }
}
