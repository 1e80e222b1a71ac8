/*
 * Singleton transform that unwraps the cause of an ExecutionException and passes it to i1_2.f for
 * the returned AdFuture.
 */
package app.ads;

import java.util.concurrent.ExecutionException;

public final class ExecutionErrorMapper implements FutureTransform {

	public static final FutureTransform INSTANCE = new ExecutionErrorMapper();

	@Override
	public final AdFuture mapError(Object object) {
		// Any argument other than an ExecutionException fails here with ClassCastException.
		Throwable cause = ((ExecutionException) object).getCause();

		return com.google.android.gms.internal.ads.i1_2.f(cause);
	}
}
