/*
 * Atomic helper that updates a future's seen-exceptions set and remaining counter through field
 * updaters supplied by the constructor.
 */
package app.ads;

import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeAtomicHelper extends AtomicHelper {

	@Override
	public final void casSeenExceptions(com.google.android.gms.internal.ads.f1_2 future, Set<Throwable> expected, Set<Throwable> update) {
		// The expected set is not consulted. The swap succeeds only while the field is still null,
		// so the first caller to publish a set wins and later calls leave it unchanged.
		seenExceptionsUpdater.compareAndSet(future, null, update);
	}

	@Override
	public final int decrementRemaining(com.google.android.gms.internal.ads.f1_2 future) {
		// Returns the count after decrementing, so a result of 0 means this call took the count
		// from 1 to 0.
		return remainingUpdater.decrementAndGet(future);
	}

	public SafeAtomicHelper(AtomicReferenceFieldUpdater referenceUpdater, AtomicIntegerFieldUpdater integerUpdater) {
		super(0);
		seenExceptionsUpdater = referenceUpdater;
		remainingUpdater = integerUpdater;
	}

	public final AtomicReferenceFieldUpdater<com.google.android.gms.internal.ads.f1_2, Set<Throwable>> seenExceptionsUpdater;
	public final AtomicIntegerFieldUpdater<com.google.android.gms.internal.ads.f1_2> remainingUpdater;
}
