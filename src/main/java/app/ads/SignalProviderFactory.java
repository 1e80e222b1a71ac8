/*
 * Builds a new SignalCollector on each get from two shared executors, a fresh ContextSignals
 * around the context from contextProvider, and a LazyValue made from configProvider.
 */
package app.ads;

import android.content.Context;

import java.util.Objects;

public final class SignalProviderFactory implements Provider<SignalCollector> {

	public final Source<AdExecutor> applicationContextProvider;
	public final Source<AdExecutor> backgroundExecutor;
	public final Source<ContextSignals> contextProvider;
	public final Source<SignalConfig> configProvider;

	public SignalProviderFactory(Source<AdExecutor> applicationContextProvider, Source<AdExecutor> backgroundExecutor, Source<ContextSignals> contextProvider, Source<SignalConfig> configProvider) {
		this.applicationContextProvider = applicationContextProvider;
		this.backgroundExecutor = backgroundExecutor;
		this.contextProvider = contextProvider;
		this.configProvider = configProvider;
	}

	@Override
	public final SignalCollector get() {
		AdExecutor secondary = SharedExecutors.secondaryExecutor;
		// Both executors are static fields of SharedExecutors; if either is null, get throws
		// NullPointerException with this message instead of building a collector.
		Objects.requireNonNull(secondary, "Cannot return null from a non-@Nullable @Provides method");
		AdExecutor primary = SharedExecutors.primaryExecutor;
		Objects.requireNonNull(primary, "Cannot return null from a non-@Nullable @Provides method");
		// contextProvider must actually be a ContextSignalsFactory, otherwise this cast throws
		// ClassCastException.
		Context context = ((ContextSignalsFactory) contextProvider).contextSource.get();
		ContextSignals signals = new ContextSignals(context);

		// configProvider itself is not called here; it is only wrapped.
		LazyValue lazyConfig = LazyValues.lazy(configProvider);
		return new SignalCollector(secondary, primary, signals, lazyConfig);
	}
}
