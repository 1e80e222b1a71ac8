/*
 * A single provider class that builds many different ad objects, with the recipe chosen by an
 * integer id fixed at construction. Each get call switches on id, pulls dependencies from the
 * three Source fields and the module object, and casts them to the types that recipe expects. Most
 * branches return a new object. Case 10 returns a set, and the default branch caches one
 * LoadTracker on the module. The fields are reused for unrelated types, so pairing an id with the
 * wrong sources fails with a ClassCastException only when get runs. Results that must not be null
 * are checked with requireNonNull.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import common.PackageHelper;
import common.Utilities;
import services.ServiceRegistry;
import signals.SignalBundle;
import time.Clock;

public final class SwitchingProvider implements Provider {

	/**
	 * Fixes id at 29, which falls through to the default branch, and takes the module first; that
	 * branch casts module to AdModule.
	 */
	public SwitchingProvider(AdModule objectProvider, Source source, Source source1, Source source2) {
		id = 29;
		module = objectProvider;
		firstProvider = source;
		secondProvider = source1;
		jsonProvider = source2;
	}

	/**
	 * Takes the id last and stores the fourth source in module, so for ids 0 to 28 module holds a
	 * Source and is cast as one. Note that the argument order differs from the other constructor.
	 */
	public SwitchingProvider(Source provider1, Source provider2, Source provider3, Source provider4,
			int value) {
		id = value;
		firstProvider = provider1;
		secondProvider = provider2;
		jsonProvider = provider3;
		module = provider4;
	}

	/**
	 * Each call reruns the chosen recipe, so apart from the default branch nothing is cached here;
	 * any reuse depends on the sources themselves.
	 */
	@Override
	public final Object get() {
		switch (id) {
			case 0: {
				((ResponseInfoProvider) firstProvider).instance();
				// The response info fetched just above is discarded. Only the sdk info, the JSON
				// and the format string taken from module feed the request.
				SdkInfo sdkInfo = ((SdkInfoProvider) secondProvider).instance();
				JSONObject json = jsonProvider.get();
				String format = (String) ((Source) module).get();
				// True only for the exact lowercase string native; a null format gives false
				// rather than throwing.
				boolean isNative = "native".equals(format);
				Utilities utilities = ServiceRegistry.INSTANCE.utilities;
				// A fresh random UUID on every call, so two gets yield requests with different
				// ids.
				String requestId = UUID.randomUUID().toString();
				return new AdRequestInfo(requestId, sdkInfo, format, json, isNative);
			}
			case 1: {
				// Builds a SignalTask around a signal collector. Cases 5 and 9 follow the same
				// scheduler, executor, options and signal shape with a different signal.
				TaskScheduler scheduler = (TaskScheduler) (Object) firstProvider.get();
				BackgroundExecutor executor = (BackgroundExecutor) (Object) secondProvider.get();
				SignalCollector collector = ((SignalCollectorProvider) (Object) jsonProvider).get();
				SignalOptions options = ((SignalOptionsProvider) (Source) module).get();
				return new SignalTask(scheduler, executor, options, collector);
			}
			case 2: {
				AdComponents components = ((AdComponentsProvider) (Object) firstProvider).get();
				// The reporter and callback are read straight from each provider's module field
				// rather than through get. Only the reporter is null-checked.
				EventReporter reporter = (EventReporter) ((EventReporterProvider) (Object) secondProvider).module.eventReporter;
				Objects.requireNonNull(reporter, "Cannot return null from a non-@Nullable @Provides method");
				Runnable callback = (Runnable) ((CallbackProvider) (Object) jsonProvider).module.callback;
				Executor executor = (Executor) ((Source) module).get();
				return new AdLoadTask(components, reporter, callback, executor);
			}
			case 3: {
				Context context = ((ContextProvider) (Object) firstProvider).instance();
				AdWebView webView = (AdWebView) ((WebViewProvider) (Object) secondProvider).module.webView;
				AdResponseInfo responseInfo = ((ResponseInfoProvider) (Object) jsonProvider).instance();
				SdkInfo sdkInfo = ((SdkInfoProvider) (Source) module).instance();
				return new AdViewFactory(context, webView, responseInfo, sdkInfo);
			}
			case 4: {
				EventDispatcher dispatcher = (EventDispatcher) (Object) firstProvider.get();
				AdResponseInfo responseInfo = ((ResponseInfoProvider) (Object) secondProvider).instance();
				ScheduledExecutorService service = (ScheduledExecutorService) (Object) jsonProvider.get();
				// The fallback executor comes from the static ExecutorPool rather than from a
				// source, and a null pool entry throws NullPointerException before the monitor is
				// built.
				BackgroundExecutor background = ExecutorPool.background;
				Objects.requireNonNull(background, "Cannot return null from a non-@Nullable @Provides method");
				return new TimeoutMonitor(dispatcher, responseInfo, service, background);
			}
			case 5: {
				TaskScheduler scheduler = (TaskScheduler) (Object) firstProvider.get();
				BackgroundExecutor executor = (BackgroundExecutor) (Object) secondProvider.get();
				QuerySignal querySignal = ((QuerySignalProvider) (Object) jsonProvider).get();
				SignalOptions options = ((SignalOptionsProvider) (Source) module).get();
				return new SignalTask(scheduler, executor, options, querySignal);
			}
			case 6: {
				AdRequestInfo requestInfo = (AdRequestInfo) (Object) firstProvider.get();
				Executor executor = (Executor) (Object) secondProvider.get();
				Context context = (Context) (Object) jsonProvider.get();
				Clock clock = (Clock) ((Source) module).get();
				// The RequestBuilder is created here rather than injected, so each loader gets its
				// own builder for the given request info.
				RequestBuilder builder = new RequestBuilder(context, requestInfo);
				return new RequestLoader(executor, builder, clock);
			}
			case 7: {
				AdRenderer renderer = (AdRenderer) (Object) firstProvider.get();
				RenderConfig renderConfig = ((RenderConfigProvider) (Object) secondProvider).instance();
				RequestLoader loader = (RequestLoader) (Object) jsonProvider.get();
				// The ad loader comes from loader() on the provider's module, bypassing get. A
				// null result throws before the pipeline is assembled.
				AdLoader adLoader = ((AdLoaderProvider) (Source) module).module.loader();
				Objects.requireNonNull(adLoader, "Cannot return null from a non-@Nullable @Provides method");
				return new RenderPipeline(renderer, renderConfig, loader, adLoader);
			}
			case 8: {
				Context context = ((ContextProvider) (Object) firstProvider).instance();
				NativeAssets assets = ((NativeAssetsProvider) (Object) secondProvider).instance();
				NativeOptions options = ((NativeOptionsProvider) (Object) jsonProvider).get();
				NativeListener listener = (NativeListener) ((Source) module).get();
				return new NativeAdBuilder(context, assets, options, listener);
			}
			case 9: {
				TaskScheduler scheduler = (TaskScheduler) (Object) firstProvider.get();
				BackgroundExecutor executor = (BackgroundExecutor) (Object) secondProvider.get();
				AppSignal appSignal = ((AppSignalProvider) (Object) jsonProvider).get();
				SignalOptions options = ((SignalOptionsProvider) (Source) module).get();
				return new SignalTask(scheduler, executor, options, appSignal);
			}
			case 10: {
				// A null request identifier throws before any logging setup happens.
				String identifier = ((RequestParams) ((RequestParamsProvider) (Object) firstProvider).module.requestParams).identifier;
				Objects.requireNonNull(identifier, "Cannot return null from a non-@Nullable @Provides method");
				Context context = ((AppContextProvider) (Object) secondProvider).instance();
				BackgroundExecutor background = ExecutorPool.background;
				Objects.requireNonNull(background, "Cannot return null from a non-@Nullable @Provides method");
				Map map = ((MapProvider) (Source) module).get();
				Flag<Boolean> flag = Flags.clearcutLogging;
				Set set;
				// With the clearcut flag off, an empty immutable set is returned and no logger is
				// created.
				if (Configuration.INSTANCE.flags.get(flag).booleanValue()) {
					LoggerConfig config = new LoggerConfig(context);
					ClearcutLogger logger = new ClearcutLogger(config);
					// The pending event is edited under the logger's own lock, and only when the
					// logger is enabled.
					synchronized (logger) {
						if (logger.enabled) {
							try {
								MessageBuilder builder = logger.builder;
								// When the builder reports isBuilt, copyOnWrite runs and the flag
								// is cleared before the identifier is set on the instance.
								if (builder.isBuilt) {
									builder.copyOnWrite();
									builder.isBuilt = false;
								}
								LogEvent.setIdentifier((LogEvent) builder.instance, identifier);
							} catch (NullPointerException nullPointerException) {
								ErrorContext errorContext = ServiceRegistry.INSTANCE.errorContext;
								CrashReporter.forContext(errorContext.appContext, errorContext.versionInfo)
										.report(nullPointerException, "AdMobClearcutLogger.modify");
							}
						}
					}
					LoggingSignal loggingSignal = new LoggingSignal(logger, map);
					// The one binding pairs the logging signal with the background executor, and
					// Collections.singleton makes the set immutable.
					set = Collections.singleton(new ExecutorBinding<>(loggingSignal, background));
				} else {
					set = Collections.emptySet();
				}
				Objects.requireNonNull(set, "Cannot return null from a non-@Nullable @Provides method");
				return set;
			}
			case 11: {
				BackgroundExecutor background = ExecutorPool.background;
				Objects.requireNonNull(background, "Cannot return null from a non-@Nullable @Provides method");
				// Uses the static background executor and creates a new RetryPolicy on every call.
				NetworkState networkState = (NetworkState) (Object) secondProvider.get();
				AdUnitInfo adUnitInfo = ((AdUnitInfoProvider) (Object) jsonProvider).get();
				RetryPolicy retryPolicy = new RetryPolicy();
				return new PingTask(background, networkState, adUnitInfo, retryPolicy);
			}
			case 12: {
				SdkComponent component = (SdkComponent) (Object) firstProvider.get();
				Context context = (Context) (Object) secondProvider.get();
				Executor executor = (Executor) (Object) jsonProvider.get();
				AdRenderer renderer = (AdRenderer) ((Source) module).get();
				return new SignalTask(component, context, executor, renderer);
			}
			case 13: {
				Context context = (Context) (Object) firstProvider.get();
				Executor executor = (Executor) (Object) secondProvider.get();
				SignalCache cache = (SignalCache) (Object) jsonProvider.get();
				RequestConfig requestConfig = (RequestConfig) ((Source) module).get();
				return new CacheSignal(context, executor, cache, requestConfig);
			}
			case 14: {
				Context context = (Context) (Object) firstProvider.get();
				SdkInfo sdkInfo = ((SdkInfoProvider) secondProvider).instance();
				SignalCache cache = (SignalCache) (Object) jsonProvider.get();
				BackgroundExecutor background = ExecutorPool.background;
				Objects.requireNonNull(background, "Cannot return null from a non-@Nullable @Provides method");
				return new SignalCollector(context, sdkInfo, cache, background);
			}
			case 15: {
				AdapterRegistry registry = (AdapterRegistry) (Object) firstProvider.get();
				BackgroundExecutor background = ExecutorPool.background;
				Objects.requireNonNull(background, "Cannot return null from a non-@Nullable @Provides method");
				AdapterConfig adapterConfig = ((AdapterConfigProvider) (Object) jsonProvider).get();
				AdapterListener adapterListener = (AdapterListener) ((Source) module).get();
				return new com.google.android.gms.internal.ads.g0_2(registry, background, adapterConfig, adapterListener);
			}
			case 16: {
				RequestMetadata metadata = (RequestMetadata) (Object) firstProvider.get();
				// Consent state is read as a field rather than through get. Cases 16 and 17 reach
				// different SignalRequest constructors through their argument types.
				ConsentState consentState = ((ConsentStateProvider) (Object) secondProvider).state;
				AdSettings settings = ((AdSettingsProvider) (Object) jsonProvider).instance();
				AdModule adModule = ((AdModuleProvider) (Source) module).module;
				return new SignalRequest(metadata, consentState, settings, adModule);
			}
			case 17: {
				RequestMetadata metadata = (RequestMetadata) (Object) firstProvider.get();
				AdSettings settings = ((AdSettingsProvider) (Object) secondProvider).instance();
				// The view signal is read from the provider's signal field, not produced by a get
				// call.
				ViewSignal viewSignal = ((ViewSignalProvider) (Object) jsonProvider).signal;
				AdModule adModule = ((AdModuleProvider) (Source) module).module;
				return new SignalRequest(metadata, settings, viewSignal, adModule);
			}
			case 18: {
				TaskScheduler scheduler = (TaskScheduler) (Object) firstProvider.get();
				BackgroundExecutor executor = (BackgroundExecutor) (Object) secondProvider.get();
				DeviceInfo deviceInfo = (DeviceInfo) ((DeviceInfoProvider) (Object) jsonProvider).module.deviceInfo;
				SignalBundle bundle = ((SignalBundleProvider) (Source) module).get();
				return new SignalTask(scheduler, executor, deviceInfo, bundle);
			}
			case 19: {
				Context context = (Context) (Object) firstProvider.get();
				AdListenerWrapper listener = (AdListenerWrapper) ((ListenerProvider) (Object) secondProvider).module.listener;
				AdFormatInfo formatInfo = ((AdFormatInfoProvider) (Object) jsonProvider).instance();
				// The native ad view comes from the module's factory field, so how it is built or
				// shared follows that factory.
				NativeAdView adView = ((NativeAdViewFactory) ((NativeAdViewModule) (Source) module).factory).get();
				return new AdSizeSignal(context, listener, formatInfo, adView);
			}
			case 20: {
				BackgroundExecutor executor = (BackgroundExecutor) (Object) firstProvider.get();
				Context context = ((ContextProvider) (Object) secondProvider).instance();
				AdFormatInfo formatInfo = ((AdFormatInfoProvider) (Object) jsonProvider).instance();
				ViewGroup group = ((ContainerProvider) (Source) module).instance();
				// Cases 20 to 24 and 26 all build an AdSignal, with the overload picked by the
				// static types of the four arguments.
				return new AdSignal(executor, context, formatInfo, group);
			}
			case 21: {
				AttributionInfo attributionInfo = (AttributionInfo) (Object) firstProvider.get();
				AdFormatInfo formatInfo = ((AdFormatInfoProvider) (Object) secondProvider).instance();
				Context context = ((ContextProvider) (Object) jsonProvider).instance();
				ErrorContext errorContext = (ErrorContext) ((Source) module).get();
				return new AdSignal(attributionInfo, formatInfo, context, errorContext);
			}
			case 22: {
				BackgroundExecutor executor = (BackgroundExecutor) (Object) firstProvider.get();
				StorageInfo storageInfo = (StorageInfo) (Object) secondProvider.get();
				TrafficStats trafficStats = (TrafficStats) (Object) jsonProvider.get();
				LocationInfo locationInfo = (LocationInfo) ((Source) module).get();
				return new AdSignal(executor, storageInfo, trafficStats, locationInfo);
			}
			case 23: {
				// Uses the static pool in place of firstProvider, as cases 24 and 26 also do.
				BackgroundExecutor background = ExecutorPool.background;
				Objects.requireNonNull(background, "Cannot return null from a non-@Nullable @Provides method");
				AdFormatInfo formatInfo = ((AdFormatInfoProvider) (Object) secondProvider).instance();
				SdkInfo sdkInfo = ((SdkInfoProvider) (Object) jsonProvider).instance();
				DeviceProperties properties = ((DevicePropertiesProvider) (Source) module).get();
				return new AdSignal(background, formatInfo, sdkInfo, properties);
			}
			case 24: {
				BackgroundExecutor background = ExecutorPool.background;
				Objects.requireNonNull(background, "Cannot return null from a non-@Nullable @Provides method");
				AudioInfo audioInfo = (AudioInfo) (Object) secondProvider.get();
				AdFormatInfo formatInfo = ((AdFormatInfoProvider) (Object) jsonProvider).instance();
				String value = (String) ((Source) module).get();
				return new AdSignal(background, audioInfo, formatInfo, value);
			}
			case 25: {
				BackgroundExecutor executor = (BackgroundExecutor) (Object) firstProvider.get();
				ViewGroup group = ((ContainerProvider) (Object) secondProvider).instance();
				Context context = (Context) (Object) jsonProvider.get();
				Set set = ((SetProvider) (Source) module).get();
				// The set from module is passed as-is to the hierarchy signal.
				return new ViewHierarchySignal(executor, group, context, set);
			}
			case 26: {
				BackgroundExecutor background = ExecutorPool.background;
				Objects.requireNonNull(background, "Cannot return null from a non-@Nullable @Provides method");
				AdFormatInfo formatInfo = ((AdFormatInfoProvider) (Object) secondProvider).instance();
				PackageInfo info = (PackageInfo) (Object) jsonProvider.get();
				PackageHelper packageHelper = ((PackageHelperProvider) (Source) module).get();
				return new AdSignal(background, formatInfo, info, packageHelper);
			}
			case 27: {
				Context context = ((AppContextProvider) (Object) secondProvider).instance();
				// A null app id throws before the executor is checked.
				String appId = ((AppIdProvider) (Object) jsonProvider).module.appId();
				Objects.requireNonNull(appId, "Cannot return null from a non-@Nullable @Provides method");
				BackgroundExecutor background = ExecutorPool.background;
				Objects.requireNonNull(background, "Cannot return null from a non-@Nullable @Provides method");
				return new AppIdSignal(context, appId, background);
			}
			case 28: {
				ResponseParser parser = (ResponseParser) (Object) firstProvider.get();
				ServerTransaction transaction = (ServerTransaction) (Object) secondProvider.get();
				AdResponseInfo responseInfo = ((ResponseInfoProvider) (Object) jsonProvider).instance();
				ResponseMetadata responseMetadata = ((ResponseMetadataProvider) (Source) module).instance();
				// Parser, transaction, response info and metadata are gathered fresh on each call
				// for the handler.
				return new ResponseHandler(parser, transaction, responseInfo, responseMetadata);
			}
			default: {
				// Reached for id 29 and for any id outside 0 to 28; module must be an AdModule
				// here.
				AdModule adModule = (AdModule) module;
				Clock clock = (Clock) (Object) firstProvider.get();
				RequestTimer timer = ((RequestTimerProvider) (Object) secondProvider).get();
				ErrorCollector errorCollector = (ErrorCollector) (Object) jsonProvider.get();
				// the module caches a single tracker instance
				if (adModule.loadTracker == null) {
					adModule.loadTracker = new LoadTracker(clock, timer, errorCollector);
				}
				LoadTracker loadTracker = adModule.loadTracker;
				Objects.requireNonNull(loadTracker, "Cannot return null from a non-@Nullable @Provides method");
				return loadTracker;
			}
		}
	}

	/**
	 * The declared generic types do not match most branches, which cast each source to whatever
	 * they need.
	 */
	public final Source<AdResponseInfo> firstProvider;
	public final Source<SdkInfo> secondProvider;
	public final Source<JSONObject> jsonProvider;
	/**
	 * Selects the branch in get and never changes after construction.
	 */
	public final int id;
	public final Object module;
}
