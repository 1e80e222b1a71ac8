/*
 * Indexed collection with an item count that can be iterated and released.
 */
package app.data;

import v4.Releasable;

public interface DataBuffer<T> extends Releasable, Iterable<T> {
    T get(int i);

    int getCount();
}
