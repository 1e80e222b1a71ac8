/*
 * Provider that creates a new SuppliedValue on every get call.
 */
package app.ads;

public final class ObjectSupplier implements Provider {

	@Override
	public final Object get() {
		return new SuppliedValue();
	}
}
