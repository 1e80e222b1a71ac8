package dealer;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public final class PairValueComparator implements Comparator
{
    public static final PairValueComparator INSTANCE = new PairValueComparator();

    /**
     * Orders HandsValuePair objects by value, lowest first. Any other type fails the cast.
     */
    @Override
    public final int compare(Object _o1, Object _o2)
    {
        final var o1 = (HandsValuePair) _o1;
        final var o2 = (HandsValuePair) _o2;
        return Double.compare(o1.value, o2.value);
    }
}
