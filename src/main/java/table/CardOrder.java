package table;

import java.util.Comparator;

/**
 * Orders dealt cards by their position in the hand, then by hand, so that every hand fills from
 * the same edge.
 */
public final class CardOrder {

    public static final Comparator<CardIndex> BY_POSITION = new Comparator<CardIndex>() {
        @Override
        public int compare(CardIndex a, CardIndex b) {
            if (a.cardIndex != b.cardIndex) {
                return a.cardIndex < b.cardIndex ? -1 : 1;
            }
            return Integer.compare(a.handIndex, b.handIndex);
        }
    };

    private CardOrder() {
    }
}
