package table;

import app.cards.CardSet;

/**
 * Told when the selected cards of a hand change.
 */
public interface CardSelectionListener {

    void onSelectionChanged(CardSet selectedCards);
}
