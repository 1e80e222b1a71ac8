/*
 * Scores candidate cards in a game state over a requested number of samples.
 */
package montecarlo.eval;

import app.cards.Card;
import app.engine.GameState2;
import app.montecarlo.EvaluationResults;

import java.util.Collection;

public interface Evaluator {
    EvaluationResults evaluate(int numSamples, GameState2 gameState2, Collection<Card> cards);
}
