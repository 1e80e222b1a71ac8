/*
 * Holds sampled hand values, which must already be in ascending order, and reports how they
 * spread, both as a share at or above a threshold and as summary percentiles.
 */
package app.poker;

import app.ads.StatisticsUtils;
import app.util.StringBuilderFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HandValueDistribution {
   public final List<Double> values;

   public HandValueDistribution(List<Double> values, HandValueSource.HandRequest request) {
      this.values = values;
   }

   public double fractionAtLeast(double value) {
      double searchValue = value - 1.0E-4;
      // The key is nudged 1.0E-4 below the value so entries equal to it count as at least it. For
      // values [1,2,3,4] and value 3, the search for 2.9999 returns -3, the insertion point is 2,
      // and the result is 1 - 2/4 = 0.5.
      int insertionPoint = -(Collections.binarySearch(this.values, searchValue) + 1);
      return 1.0 - (double)insertionPoint / (double)this.values.size();
   }

   @Override
   public String toString() {
      double average = StatisticsUtils.mean(this.values);
      double stdev = StatisticsUtils.stdDev(this.values);
      List<Double> values = this.values;
      ArrayList<Double> sorted = new ArrayList<>(values);
      Collections.sort(sorted);
      double median = sorted.get(sorted.size() / 2);
      StringBuilder builder = new StringBuilder();
      // Steps 8 to 17 give fractions 0.40 to 0.85, and each reports the percentile at 1 -
      // fraction.
      for (int step = 8; step < 18; ++step) {
         double fraction = (double)step / 20.0;
         builder.append(fraction + ": " + StatisticsUtils.percentile(this.values, 1.0 - fraction) + " ");
      }

      return "average: " + average + " median: " + median + " stdev: " + stdev + " results: "
            + StringBuilderFactory.create(builder.toString()).append("0.95: ").append(StatisticsUtils.percentile(this.values, 0.050000000000000044)).append(" ")
            .append("0.99: ").append(StatisticsUtils.percentile(this.values, 0.010000000000000009)).append(" ").toString();
   }
}
