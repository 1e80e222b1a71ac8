package app.game;

import app.cards.CardSet;

/**
 * Receives the cards the person chose to play or pass.
 */
public interface CardPlayHandler {

    void onCardsSelected(CardSet cards);
}
