/*
 * Turns sampled hand values into a distribution. evaluate asks the subclass's sampleValues for
 * count values, sorts them in place and wraps them in a HandValueDistribution. When debug logging
 * is on, it also logs a doTestValue line built from the hole cards and the mean.
 */
package app.poker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.ads.StatisticsUtils;
import app.util.StringBuilderFactory;

import java.util.Collections;
import java.util.List;

public abstract class AbstractHandValueHelper implements HandValueSource {
   public static final Logger LOG = LoggerFactory.getLogger(AbstractHandValueHelper.class);

   public final HandValueDistribution evaluate(int count, HandValueSource.HandRequest request) {
      List<Double> values = this.sampleValues(count, request);
      // Must come before wrapping, because fractionAtLeast binary-searches the list and needs it
      // in ascending order.
      Collections.sort(values);
      HandValueDistribution distribution = new HandValueDistribution(values, request);
      Logger logger = LOG;
      if (logger.isDebugEnabled()) {
         logger.debug("test: {}", this.describeTest(request, StatisticsUtils.mean(values)));
      }

      return distribution;
   }

   public String describeTest(HandValueSource.HandRequest request, double value) {
      return StringBuilderFactory.create("doTestValue(\"").append(request.holeCards).append("\", ").append(value).append(");").toString();
   }

   public abstract List<Double> sampleValues(int count, HandValueSource.HandRequest request);
}
