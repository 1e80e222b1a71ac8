/*
 * Shared ValueCallback whose accept discards its argument.
 */
package app.ads;

public final class NoOpConsumer implements ValueCallback {

	public static final ValueCallback INSTANCE = new NoOpConsumer();

	@Override
	public final void accept(Object object) {}
}
