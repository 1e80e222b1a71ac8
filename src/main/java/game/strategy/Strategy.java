/*
 * Contract for strategies: choose a card from a set, or produce a copy of itself.
 */
package game.strategy;

import app.cards.Card;
import app.cards.CardSet;
import app.engine.GameState2;

public interface Strategy {
    Strategy copy();

    Card chooseCard(GameState2 gameState, CardSet cardSet);
}
