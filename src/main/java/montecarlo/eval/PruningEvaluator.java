/*
 * Spends a quarter of the sample budget evaluating every card, keeps a short list drawn from those
 * ranked results, and spends the rest re-evaluating only the short list through the same wrapped
 * evaluator. The list holds the first card met per suit in sorted order, a second card when only
 * one suit appears, and the strategy's own choice if a strategy is given. Both rounds are merged
 * into the returned results.
 */
package montecarlo.eval;

import app.cards.Card;
import app.cards.CardSet;
import app.engine.GameState2;
import app.montecarlo.EvaluationResult;
import app.montecarlo.EvaluationResults;
import game.strategy.BaseStrategy;
import game.strategy.Strategy;

import java.security.InvalidParameterException;
import java.util.Collection;
import java.util.List;

public class PruningEvaluator implements Evaluator {
    public static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(PruningEvaluator.class);

    public final Evaluator evaluator;
    public final Strategy player;

    public PruningEvaluator(Evaluator evaluator, Strategy player) {
        this.evaluator = evaluator;
        this.player = player;
    }

    @Override
    public EvaluationResults evaluate(int numSamples, GameState2 gameState, Collection<Card> cards) {
        if (numSamples < 1) {
            throw new InvalidParameterException();
        }
        // With fewer than three cards nothing is pruned and the whole budget goes straight to the
        // wrapped evaluator.
        if (cards.size() < 3) {
            return evaluator.evaluate(numSamples, gameState, cards);
        }
        // For 10 samples the first round gets 2 and pruning gets 8; for 3 samples 0.75 truncates
        // to 0, the floor of 1 applies, and pruning gets 2.
        final int initialSamples = Math.max((int) (numSamples * 0.25), 1);
        final int pruningSamples = numSamples - initialSamples;
        final EvaluationResults initialResults = evaluator.evaluate(initialSamples, gameState, cards);
        List<EvaluationResult> initialList = initialResults.sorted();
        if (logger.isDebugEnabled()) {
            logger.debug("initial results: {}", initialList);
        }

        CardSet chosenCards = new CardSet();
        EvaluationResults mergedResults = new EvaluationResults();

        // consider at least one card for each suit
        for (EvaluationResult sortedResults : initialList) {
            Card card = sortedResults.card;
            if (!chosenCards.hasSuit(card.getSuit())) {
                chosenCards.add(card);
                mergedResults.merge(sortedResults);
            }
        }

        // All candidates in one suit leave a single choice, so the second entry of the sorted list
        // is added too.
        if (mergedResults.results.size() == 1) {
            //consider at least two
            final EvaluationResult secondResult = initialList.get(1);
            chosenCards.add(secondResult.card);
            mergedResults.merge(secondResult);
        }
        if (player != null) {
            Card card = ((BaseStrategy) player).selectCard(gameState);
            if (!chosenCards.hasCard(card)) {
                //consider results for player's selected card even if it would have been pruned
                for (EvaluationResult sortedResults : initialList) {
                    // Cards are matched by reference, not by equals.
                    if (sortedResults.card == card) {
                        mergedResults.merge(sortedResults);
                        chosenCards.add(card);
                        logger.debug("added simulation result {}", sortedResults);
                        break;
                    }
                }
            }
        }
        if (pruningSamples > 0 && chosenCards.size > 0) {
            final int prunedCardCount = cards.size();
            // Scales the remaining budget by all cards over chosen cards: 8 cards, 30 remaining
            // samples and 3 chosen give 8 * 30 / 3 = 80.
            final int additionalSamples = (prunedCardCount * pruningSamples) / chosenCards.size;
            final EvaluationResults additionalScores = evaluator.evaluate(additionalSamples, gameState, chosenCards);
            logger.debug("additional results {}", additionalScores);
            mergedResults.mergeAll(additionalScores);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("final results: {}", mergedResults);
        }
        return mergedResults;
    }
}
