package app.entries;

import java.util.ArrayList;
import java.util.List;

import app.cards.Card;

public final class CardEntryUtils {

    /**
     * The entries of hand whose cards are in cards, each card matched once.
     */
    public static List<CardEntry> filterEntries(List<CardEntry> hand, List<Card> cards) {
        List<Card> remaining = new ArrayList<>(cards);
        List<CardEntry> result = new ArrayList<>();
        for (CardEntry entry : hand) {
            if (remaining.remove(entry.card)) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * The positions in hand of each of the entries, in the entries' order.
     */
    public static List<Integer> indexesOf(List<CardEntry> hand, List<CardEntry> entries) {
        List<Integer> result = new ArrayList<>();
        for (CardEntry entry : entries) {
            result.add(hand.indexOf(entry));
        }
        return result;
    }

    private CardEntryUtils() {
    }
}
