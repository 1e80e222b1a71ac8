/*
 * Accumulates per-card simulation scores in a map keyed by card, holding at most one
 * EvaluationResult per card. Scores arrive singly through addScore or in bulk through merge and
 * mergeAll. Each of these clears the card's cached mean before appending, and sorted then lists
 * the results by mean, highest first.
 */
package app.montecarlo;

import app.cards.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EvaluationResults {
    public final HashMap<Card, EvaluationResult> results;

    public EvaluationResults() {
        results = new HashMap<Card, EvaluationResult>();
    }

    /**
     * Scores are appended to a result owned by this map rather than storing newResult itself, so
     * later additions to newResult's list do not show up here.
     */
    public void merge(EvaluationResult newResult) {
        Card card = newResult.card;
        List<Double> scores = newResult.scores;

        if (!results.containsKey(card)) {
            results.put(card, new EvaluationResult(card));
        }
        EvaluationResult result = results.get(card);

        // invalidate any calculated values
        result.cachedMean = null;

        result.scores.addAll(scores);
    }

    public void mergeAll(EvaluationResults newResults) {
        for (EvaluationResult newResult : newResults.results.values()) {
            merge(newResult);
        }

    }

    public void addScore(Card card, double score) {
        if (!results.containsKey(card)) {
            results.put(card, new EvaluationResult(card));
        }
        EvaluationResult result = results.get(card);
        
        // invalidate any calculated values
        result.cachedMean = null;
        
        result.scores.add(score);
    }

    /**
     * Returns a fresh list, so callers may reorder it without touching the map.
     */
    public List<EvaluationResult> sorted() {
        List<EvaluationResult> result = new ArrayList<EvaluationResult>(results.values());

        Collections.sort(result, new ResultComparator());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        for (EvaluationResult evalResult : sorted()) {
            sb.append("" + evalResult + " ");
        }
        return sb.toString();
    }
}
