/*
 * Draws deals from a subclass's deal() and keeps, for each requested sample, the lowest-valued of
 * numSamplesPerDeal tries, then reports how often each distinct winning deal turned up. Each try
 * is valued by handValue on evaluator.combine of the dealt deal, and null deals are skipped.
 * Winners are tallied in a map keyed by HandsValuePair. That class's equality uses hands and value
 * but not count, so repeated winners merge into one counted entry.
 */
package dealer;

import app.cards.Deal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractHandSampler implements DealSource
{
    public static final Logger LOG = LoggerFactory.getLogger(AbstractHandSampler.class);

    public final Deal evaluator;
    /**
     * Tries per sample. With zero or a negative value deal() is never called, so every sample is
     * dropped and the result is empty.
     */
    public final int numSamplesPerDeal;

    public AbstractHandSampler(final Deal evaluator, final int numSamplesPerDeal)
    {
        this.evaluator = evaluator;
        this.numSamplesPerDeal = numSamplesPerDeal;
    }

    /**
     * Returns one CountedHands per distinct winning deal, in HashMap iteration order. The counts
     * add up to the number of samples that got at least one non-null deal, which can be fewer than
     * _numSamplesToMake.
     */
    public List<CountedHands> sampleDeals(final int _numSamplesToMake)
    {
        // might get duplicates
        final Map<HandsValuePair,Integer> dealCounts = new HashMap<>();
        for (int i = 0; i < _numSamplesToMake; i++)
        {
            final List<HandsValuePair> partialHands = new ArrayList<>();
            Deal best = null;
            // Starting at Double.MAX_VALUE with a strict less-than means ties keep the earliest
            // try, and a try valued MAX_VALUE or NaN is never chosen.
            double bestValue = Double.MAX_VALUE;

            for (int j = 0; j < numSamplesPerDeal; j++)
            {
                final Deal dealtHands = deal();
                if (dealtHands == null)
                {
                    continue;
                }

                final double value = handValue(evaluator.combine(dealtHands));

                if (value < bestValue)
                {
                    best = dealtHands;
                    bestValue = value;
                }
            }
            if (best != null)
            {
                partialHands.add(new HandsValuePair(best, bestValue));
            }

            // partialHands holds at most the one best pair, so min simply returns it when present.
            if (partialHands.size() > 0)
            {
                final HandsValuePair deal = Collections.min(partialHands, PairValueComparator.INSTANCE);

                if (dealCounts.containsKey(deal))
                {
                    dealCounts.put(deal, dealCounts.get(deal) + 1);
                }
                else
                {
                    dealCounts.put(deal, 1);
                }
            }
        }

        final List<CountedHands> result = new ArrayList<>();
        for (final var e : dealCounts.entrySet())
        {
            // Rebuilt with the three-argument constructor because the map keys carry count zero.
            result.add( new HandsValuePair( e.getKey().hands, e.getKey().value, e.getValue()) );
        }

        if (LOG.isDebugEnabled())
        {
            if (_numSamplesToMake > 0)
            {
                int overallTotal = 0;
                double totalValue = 0;
                for (CountedHands e : result)
                {
                    final var deal = evaluator.combine(e.getHands());
                    LOG.debug("deal: {} value: {} count: {} partialHands: {}", deal, ((HandsValuePair) e).value, e.getCount(), e.getHands());
                    overallTotal += e.getCount();
                    totalValue += ((HandsValuePair) e).value;
                }
                // If every try returned null, overallTotal is zero and the logged average is
                // 0.0/0, which is NaN.
                LOG.debug("deals: overallTotal {} averageValue: {} unique: {} requested: {} numSamplesPerDeal: {} ",
                        overallTotal,
                        totalValue / overallTotal,
                        result.size(),
                        _numSamplesToMake,
                        numSamplesPerDeal);
            }
        }

        return result;
    }

    @Override
    public abstract Deal deal();

    /** @param hands the dealt hands appended with the known hands, if any
     * @return value of the hands; lower values are preferred
     */
    public abstract double handValue(Deal hands);

    /**
     * sampleDeals only ever puts HandsValuePair instances behind this view, which the casts in its
     * debug logging rely on.
     */
    public interface CountedHands
    {
        public Deal getHands();

        public int getCount();
    }
}
