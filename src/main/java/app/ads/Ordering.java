/*
 * Abstract comparator base whose reverse() wraps this ordering in a ReverseOrdering.
 */
package app.ads;

import java.util.Comparator;

public abstract class Ordering<T> implements Comparator<T> {
	public <S extends T> Ordering<S> reverse() {
		return new ReverseOrdering<>(this);
	}

	@Override
	public abstract int compare(T left, T right);
}
