/*
 * Orders EvaluationResult objects by mean, highest first, for EvaluationResults.sorted; any other
 * type fails the cast, and a result with no scores throws from getMean.
 */
package app.montecarlo;

import java.util.Comparator;

public class ResultComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        EvaluationResult r1 = (EvaluationResult) obj1;
        EvaluationResult r2 = (EvaluationResult) obj2;
        double m1 = r1.getMean();
        double m2 = r2.getMean();

        // descending order
        return Double.compare(m2, m1);
    }
}
