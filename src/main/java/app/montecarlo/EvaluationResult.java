/*
 * Collects the scores simulated for one card and reports their mean, which stays cached until a
 * caller clears cachedMean after adding scores, as EvaluationResults does.
 */
package app.montecarlo;

import app.ads.StatisticsUtils;
import app.cards.Card;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EvaluationResult {
    public final Card card;
    public final List<Double> scores;
    /**
     * Null means not yet computed; any code that changes scores must reset it.
     */
    public Double cachedMean;

    public EvaluationResult(Card c) {
        this.card = c;
        scores = new ArrayList<Double>();
        cachedMean = null;
    }

    public double getMean() {
        if (cachedMean == null) {
            int numScores = scores.size();

            if (numScores == 0) {
                // An empty list has no mean, so toString and sorting fail the same way until a
                // score is added.
                throw new RuntimeException("no results");
            }
            cachedMean = StatisticsUtils.mean(scores);
        }
        return cachedMean;
    }

    @Override
    public String toString() {
        DecimalFormat df = new DecimalFormat("#0.00");

        double mean = getMean();
        double stddev = StatisticsUtils.stdDev(scores);
        String bestResultStr = df.format(mean) + "(" + df.format(stddev) + ")";

        return "" + card + " " + "" + bestResultStr;
    }
}
