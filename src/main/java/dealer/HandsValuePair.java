/*
 * Holds a deal, its value and how often it was drawn, and serves as the tally key in
 * AbstractHandSampler.sampleDeals. Equality and hashing use hands and value only, so pairs that
 * differ just in count match. Double.compare treats NaN as equal to itself and 0.0 as unequal to
 * -0.0.
 */
package dealer;

import app.cards.Deal;
import app.util.StringBuilderFactory;

public class HandsValuePair implements AbstractHandSampler.CountedHands
{
    public final Deal hands;
    public final double value;
    public final int count;

    public HandsValuePair(final Deal hands, final double value, final int count)
    {
        this.hands = hands;
        this.value = value;
        this.count = count;
    }

    /**
     * Count is zero; sampleDeals builds its map keys with this form before tallying.
     */
    public HandsValuePair(final Deal hands, final double value)
    {
        this.hands = hands;
        this.value = value;
        this.count = 0;
    }

    @Override
    public Deal getHands()
    {
        return hands;
    }

    @Override
    public int getCount()
    {
        return count;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final HandsValuePair that = (HandsValuePair) o;

        if (Double.compare(that.value, value) != 0) return false;
        return hands.equals(that.hands);
    }

    @Override
    public int hashCode()
    {
        int result;
        long temp;
        result = hands.hashCode();
        temp = Double.doubleToLongBits(value);
        // Folds the 64 value bits into 32 the way Double.hashCode does, which keeps the hash
        // consistent with equals.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = StringBuilderFactory.create("HandsValuePair{");
        sb.append("hands=").append(hands);
        sb.append(", value=").append(value);
        sb.append(", count=").append(count);
        sb.append('}');
        return sb.toString();
    }
}
