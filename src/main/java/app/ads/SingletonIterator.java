package app.ads;

import java.util.NoSuchElementException;

/** An iterator that returns a single item. */
public final class SingletonIterator extends ReadOnlyIterator {

    public final Object value;

    public boolean consumed;

    /** @param value The single item returned by the iterator. */
    public SingletonIterator(Object value) {
        this.value = value;
    }

    @Override
    public final boolean hasNext() {
        return !consumed;
    }

    /**
     * The value is returned once, even when null. A second call throws NoSuchElementException.
     */
    @Override
    public final Object next() {
        if (consumed) {
            throw new NoSuchElementException();
        }
        consumed = true;
        return value;
    }
}
