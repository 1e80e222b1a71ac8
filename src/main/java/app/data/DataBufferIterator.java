/*
 * Iterates either a DataBuffer by index or an IteratorCache, which keeps a list of elements
 * already taken from an underlying iterator. Each method switches on kind to pick the mode, and
 * the shown constructor always selects cache mode. In cache mode next serves elements from the
 * cached list and pulls from the underlying iterator only once position reaches the list's end, so
 * an element pulled once stays in the list. Removal is refused in both modes.
 */
package app.data;

import app.ads.IteratorCache;
import java.util.Iterator;
import java.util.NoSuchElementException;
import lombok.val;

public class DataBufferIterator<T> implements Iterator<T> {
    // 0 walks a DataBuffer, any other value walks an IteratorCache
    public final int kind;
    public final Object source;
    /**
     * In DataBuffer mode this is the index of the item last returned; in cache mode it is the
     * index of the next cached item to return.
     */
    public int position;

    public DataBufferIterator(IteratorCache cache) {
        this.kind = 1;
        this.source = cache;
        this.position = 0;
    }

    @Override
    public boolean hasNext() {
        switch (this.kind){
            case 0:
                // Because position is the last index returned, with 3 items and position 1 one
                // item (index 2) is still left.
                return this.position < ((DataBuffer) this.source).getCount() - 1;
            default:
                return this.position < ((IteratorCache) this.source).items.size() || ((IteratorCache) this.source).iterator.hasNext();
        }
    }

    @Override
    public T next() {
        switch (this.kind) {
            case 0:
                if (hasNext()) {
                    int i = this.position + 1;
                    this.position = i;
                    return (T) ((DataBuffer) this.source).get(i);
                }
                throw new NoSuchElementException(new StringBuilder(46).append("Cannot advance the iterator beyond ").append(this.position).toString());
            default:
                if (this.position < ((IteratorCache) this.source).items.size()) {
                    val list = ((IteratorCache) this.source).items;
                    val i2 = this.position;
                    this.position = i2 + 1;
                    return (T) list.get(i2);
                }
                // Pull the next element into the cache, then read it from there
                ((IteratorCache) this.source).items.add(((IteratorCache) this.source).iterator.next());
                return this.next();
        }
    }

    @Override
    public void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Cannot remove elements from a DataBufferIterator");
            default:
                throw new UnsupportedOperationException();
        }
    }
}
