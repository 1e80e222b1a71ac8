package app.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mean, spread and percentiles of a list of sample values.
 */
public final class StatisticsUtils {
    private StatisticsUtils() {
    }

    public static double mean(List<Double> values) {
        double sum = 0.0;
        for (Double value : values) {
            sum += value;
        }
        return sum / values.size();
    }

    /**
     * Population standard deviation, so a single value gives 0.
     */
    public static double stdDev(List<Double> values) {
        double mean = mean(values);
        double sum = 0.0;
        for (Double value : values) {
            sum += (value - mean) * (value - mean);
        }
        return Math.sqrt(sum / values.size());
    }

    /**
     * The value below which the given fraction of the values lie; e.g. 0.05 of 200 values is the
     * 11th lowest.
     */
    public static double percentile(List<Double> values, double fraction) {
        List<Double> sorted = new ArrayList<>(values);
        Collections.sort(sorted);
        int index = Math.min((int) (fraction * sorted.size()), sorted.size() - 1);
        return sorted.get(index);
    }
}
