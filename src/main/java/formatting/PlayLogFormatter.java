package formatting;

import app.cards.Card;
import app.cards.Trick;

/**
 * Writes the cards of a play log as rank letter plus suit symbol; the symbols are given per suit
 * index (e.g. the outline suit characters).
 */
public class PlayLogFormatter {

    public final String[] suitSymbols;

    public PlayLogFormatter(String[] suitSymbols) {
        this.suitSymbols = suitSymbols;
    }

    public String formatCard(Card card) {
        return card.getRank().toString() + suitSymbols[card.getSuitIndex()];
    }

    /** The card the seat played in the trick, or an empty text for no trick or no card yet. */
    public String getCardText(Trick trick, int seat) {
        Card card = trick == null ? null : trick.cardAt(seat);
        return card == null ? "" : formatCard(card);
    }
}
