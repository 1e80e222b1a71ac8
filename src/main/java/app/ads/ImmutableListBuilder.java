/*
 * Accumulating builder that, on build, marks itself and returns its stored elements as a read-only
 * list.
 */
package app.ads;

public final class ImmutableListBuilder<E> extends com.google.android.gms.internal.ads.r0_2<E> {
	public final ReadOnlyList<E> build() {
		c = true;
		return ReadOnlyList.fromArray(a, b);
	}

	public ImmutableListBuilder() {
		super(4);
	}

	public ImmutableListBuilder(int capacity) {
		super(4);
	}
}
