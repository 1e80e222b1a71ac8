/*
 * Builds the application-level object graph in one constructor. Each field is a Source whose get()
 * yields one service, and most are built from Sources assigned before them, so the order of
 * assignment is the order of dependencies. The module arguments feed the leaf sources, shared
 * default sources supply services that take no inputs, and factory classes combine earlier sources
 * into higher-level ones such as the task scheduler, dispatcher, ad manager and signal collector.
 * The accessor methods read from these fields. The builder methods hand this component to new
 * builder and child objects so they draw on the same graph.
 */
package app.ads;

import android.content.Context;

import common.HandlerConfig;
import core.ClientOptions;
import logging.LogClient;
import signals.SignalCache;
import signals.SignalCacheSources;
import signals.SignalCollector;
import signals.SignalFactory;
import time.TimeSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/** Application-wide dependency graph; most sources are wrapped so their value is created only once. */
public final class AppComponent4 extends BaseAppComponent {
    /**
     * Kept so the static logger provider below can read the module's context directly rather than
     * through contextSource.
     */
    public final AppModule module;
    public final Source<RequestConfig> requestConfigSource;
    public final Source<String> appIdSource;
    public final Source<RequestCache> requestCacheSource;
    /**
     * Holds the raw task store factory. taskStoreSource holds the wrapped form, and that is what
     * the rest of the graph consumes.
     */
    public final Source<TaskStore> taskStoreFactory;
    public final Source<TaskStore> taskStoreSource;
    public final Source<Context> contextSource;
    public final Source<NetworkInfo> networkInfoSource;
    public final Source<DeviceState> deviceStateSource;
    public final Source<TaskQueue> taskQueueSource;
    public final Source<TaskRecorder> taskRecorderSource;
    public final Source<ThreadFactory> threadFactorySource;
    public final Source<ScheduledExecutorService> scheduledExecutorSource;
    public final Source<TaskScheduler> taskSchedulerSource;
    public final Source<Executor> executorSource;
    public final Source<TaskExecutor> taskExecutorSource;
    public final Source<TimeSource> clockSource;
    public final Source<EventMonitor> eventMonitorSource;
    public final Source<EventTracker> eventTrackerSource;
    public final Source<Pipeline<AdRequest, AdResponse>> pipelineSource;
    public final Source<SessionInfo> sessionInfoSource;
    public final Source<WeakReference<Context>> weakContextSource;
    public final Source<String> sdkVersionSource;
    public final Source<ConsentState> consentStateSource;
    public final Source<ConsentChecker> consentCheckerSource;
    public final Source<SignalStore> signalStoreSource;
    public final Source<Set<Registration<AdEvent>>> registrationSetSource;
    public final Source<Set<Registration<AdEvent>>> registrationsSource;
    public final Source<EventHub> eventHubSource;
    public final Source<RequestDispatcher> dispatcherSource;
    public final Source<ConfigHolder> configHolderSource;
    public final Source<ErrorReporter> errorReporterSource;
    public final Source<NetworkSignal> networkSignalSource;
    public final Source<DisplaySignal> displaySignalSource;
    public final Source<AudioSignal> audioSignalSource;
    public final Source<RequestSignal> requestSignalSource;
    public final Source<SignalBundle> signalBundleSource;
    public final Source<AdManager> adManagerSource;
    /**
     * Holds this component itself; see where the constructor assigns it.
     */
    public final Source<BaseAppComponent> componentSource;
    public final Source<RuntimeInfo> runtimeInfoSource;
    public final Source<ClientOptions> clientOptionsSource;
    public final Source<StorageInfo> storageInfoSource;
    public final Source<TaskMonitor> taskMonitorSource;
    public final Source<ConsentReporter> consentReporterSource;
    public final Source<AdLoader> adLoaderSource;
    public final Source<Outcome<LoadedAd>> adOutcomeSource;
    public final Source<SignalCollector> signalCollectorSource;
    public final Source<SignalCache> signalCacheSource;
    public final Source<SessionCookieStore> cookieStoreSource;
    public final Source<AppInfo> appInfoSource;
    public final Source<TimeStamper> timeStamperSource;
    public final Source<TaskExecutor> lightweightExecutorSource;
    /**
     * Declared without a type argument; the banner content factory is built from it.
     */
    public final Source bannerLoaderFactorySource;
    public final Source<ContentLoader<BannerContent>> bannerContentSource;
    public final Source<LayoutRegistry> layoutRegistrySource;
    public final Source<NativeLoader> nativeLoaderSource;
    public final Source<ContentLoader<NativeContent>> nativeContentSource;
    public final Source<Throttler> throttlerSource;
    public final Source<RetryPolicy> retryPolicySource;
    public final Source<ScriptHost> scriptHostSource;
    public final Source<Pipeline<AdRequest, AdResult>> resultPipelineSource;
    public final Source<BaseAppComponent> delegateComponentSource;
    public final Source<ViewTracker> viewTrackerSource;
    public final Source<HashMap<String, AdapterEntry>> adapterMapSource;
    public final Source<Notifier> notifierSource;
    public final Source<CacheService> cacheServiceSource;
    public final Source<HandlerConfig> handlerConfigSource;
    public final Source<DelayedTaskRunner> delayedTaskRunnerSource;
    public final Source<RateLimiter> rateLimiterSource;
    public final Source<ThreadRegistry> threadRegistrySource;
    public final Source<DisplayMetricsInfo> displayMetricsSource;
    public final Source<CrashHandler> crashHandlerSource;
    public final Source auxiliarySource;

    /**
     * A field read before its assignment is still null and would be passed on as null. Every
     * source must therefore be assigned before any later line hands it to a factory, and moving a
     * line above its inputs breaks the graph silently.
     */
    public AppComponent4(AppModule appModule,
                         ClientModule clientModule,
                         ServiceModule serviceModule,
                         RequestConfig requestConfig,
                         TimeModule timeModule) {
        this.module = appModule;
        // Left unwrapped, so nothing here caches what this client module source returns; the same
        // holds for every source below that is assigned without the CachedSource check.
        this.requestConfigSource = (Source<RequestConfig>) (Source) new ClientModuleSource(clientModule, 1);
        Source appIdFactory = new AppModuleSource(appModule, 1);
        Object unset = CachedSource.UNSET;
        // This is the idiom used throughout: wrap a source in CachedSource unless it already is
        // one, so no source is ever wrapped twice.
        appIdSource = !(appIdFactory instanceof CachedSource) ? new CachedSource<>(appIdFactory) : appIdFactory;
        // Uses LazySource.wrap instead of CachedSource. The request cache is built from the
        // request config and app id sources, and the task store, consent state, task monitor and
        // cookie store all take it.
        this.requestCacheSource = LazySource.wrap(new DualSourceFactory(this.requestConfigSource, appIdSource, 3));
        // This common default source is handed to many factories below, from the session info and
        // error reporter to the ad outcome.
        SharedSource shared = CommonSources.DEFAULT;
        // Both fields are set here. The next statement wraps the factory, and the task queue
        // factory takes the wrapped taskStoreSource.
        Source taskStore = this.taskStoreFactory =
                (Source<TaskStore>) (Source) new DualDependencyFactory(shared, this.requestCacheSource, 28);
        this.taskStoreSource = !(this.taskStoreFactory instanceof CachedSource)
                ? new CachedSource<>(this.taskStoreFactory) : taskStore;
        // Context, network info and device state stay unwrapped. Device state is built from the
        // first two, and many later factories take all three.
        contextSource = new ContextSource(appModule);
        this.networkInfoSource = new NetworkInfoSource(appModule);
        deviceStateSource = new DeviceStateSource(contextSource, this.networkInfoSource);
        // The same default task source feeds the task queue, the task recorder and the consent
        // state.
        DefaultTaskSource defaultTasks = TaskSources.DEFAULT;
        Source taskQueueFactory = new TripleSourceFactory(this.taskStoreSource, defaultTasks, deviceStateSource, 20);
        taskQueueSource = !(taskQueueFactory instanceof CachedSource)
                ? new CachedSource<>(taskQueueFactory) : taskQueueFactory;
        // Unlike the task queue it is built beside, the task recorder is not wrapped.
        taskRecorderSource = (Source<TaskRecorder>) (Source) new DualSourceFactory(defaultTasks, deviceStateSource, 23);
        Source defaultThreadFactory = ThreadFactorySources.DEFAULT;
        threadFactorySource = !(defaultThreadFactory instanceof CachedSource)
                ? new CachedSource<>(defaultThreadFactory) : defaultThreadFactory;
        // The scheduled executor depends on the thread factory. The task scheduler, dispatcher,
        // signal collector and delayed task runner all take it, so it must come before them.
        SingleSourceFactory scheduledExecutorFactory = new SingleSourceFactory(threadFactorySource, 28);
        // The cast to Object keeps the instanceof test legal whatever the factory's declared type.
        // The test is the same as the negated form used elsewhere, with the branches swapped.
        this.scheduledExecutorSource = (Object) scheduledExecutorFactory instanceof CachedSource
                ? (Source<ScheduledExecutorService>) (Source) scheduledExecutorFactory
                : new CachedSource<>(scheduledExecutorFactory);
        // The task scheduler combines the queue, recorder and scheduled executor. taskScheduler()
        // returns it, and it also feeds the signal store, ad loader and cookie store.
        TripleSourceFactory taskSchedulerFactory =
                new TripleSourceFactory(taskQueueSource, taskRecorderSource, this.scheduledExecutorSource, 19);
        this.taskSchedulerSource = (Object) taskSchedulerFactory instanceof CachedSource
                ? (Source<TaskScheduler>) (Source) taskSchedulerFactory
                : new CachedSource<>(taskSchedulerFactory);
        DefaultExecutorSource defaultExecutor = ExecutorSources.DEFAULT;
        this.executorSource = (Object) defaultExecutor instanceof CachedSource
                ? (Source<Executor>) (Source) defaultExecutor
                : new CachedSource<>(defaultExecutor);
        Source defaultTaskExecutor = BackgroundSources.DEFAULT;
        this.taskExecutorSource = !(defaultTaskExecutor instanceof CachedSource)
                ? new CachedSource<>(defaultTaskExecutor) : defaultTaskExecutor;
        // The time module becomes the clock. The time stamper, banner and native content,
        // throttler and delayed task runner all read it.
        ModuleInstanceSource timeModuleInstance = new ModuleInstanceSource(timeModule);
        this.clockSource = (Object) timeModuleInstance instanceof CachedSource
                ? (Source<TimeSource>) (Source) timeModuleInstance
                : new CachedSource<>(timeModuleInstance);
        DefaultMonitorSource defaultMonitor = MonitorSources.DEFAULT;
        this.eventMonitorSource = (Object) defaultMonitor instanceof CachedSource
                ? defaultMonitor : new CachedSource<>(defaultMonitor);
        // The event tracker is built from the event monitor and is passed to the pipeline, result
        // pipeline, dispatcher and ad manager.
        SingleSourceFactory eventTrackerFactory = new SingleSourceFactory(this.eventMonitorSource, 19);
        this.eventTrackerSource = (Object) eventTrackerFactory instanceof CachedSource
                ? (Source<EventTracker>) (Source) eventTrackerFactory
                : new CachedSource<>(eventTrackerFactory);
        PipelineSource pipelineFactory = new PipelineSource(appModule, this.eventTrackerSource);
        // Locals such as executor, pipeline and weakContext copy field values that are already
        // assigned and only shorten later argument lists.
        Source<Executor> executor = this.executorSource;
        this.pipelineSource = (Object) pipelineFactory instanceof CachedSource
                ? pipelineFactory : new CachedSource<>(pipelineFactory);
        Source<Pipeline<AdRequest, AdResponse>> pipeline = this.pipelineSource;
        UnarySourceFactory sessionInfoFactory = new UnarySourceFactory(shared, 16);
        this.sessionInfoSource = (Object) sessionInfoFactory instanceof CachedSource
                ? (Source<SessionInfo>) (Source) sessionInfoFactory
                : new CachedSource<>(sessionInfoFactory);
        this.weakContextSource = new WeakContextSource(appModule);
        Source<WeakReference<Context>> weakContext = this.weakContextSource;
        Source<SessionInfo> sessionInfo = this.sessionInfoSource;
        // The SDK version source feeds both the consent checker and the signal store.
        AppDetailSource sdkVersionFactory = new AppDetailSource(appModule, 1);
        this.sdkVersionSource = (Object) sdkVersionFactory instanceof CachedSource
                ? (Source<String>) (Source) sdkVersionFactory
                : new CachedSource<>(sdkVersionFactory);
        Source<String> sdkVersion = this.sdkVersionSource;
        Source<EventTracker> eventTracker = this.eventTrackerSource;
        // Consent state combines shared, the request cache, device state and the default tasks.
        // The consent checker and the consent reporter are both built from it.
        Source consentStateFactory =
                new QuadSourceFactory(shared, this.requestCacheSource, deviceStateSource, defaultTasks, 11);
        this.consentStateSource = !(consentStateFactory instanceof CachedSource)
                ? new CachedSource<>(consentStateFactory) : consentStateFactory;
        DualSourceFactory consentCheckerFactory = new DualSourceFactory(sdkVersion, this.consentStateSource, 13);
        consentCheckerSource = (Object) consentCheckerFactory instanceof CachedSource
                ? (Source<ConsentChecker>) (Source) consentCheckerFactory
                : new CachedSource<>(consentCheckerFactory);
        Source signalStoreFactory = new DualDependencyFactory(sdkVersion, this.taskSchedulerSource, 18);
        signalStoreSource = !(signalStoreFactory instanceof CachedSource)
                ? new CachedSource<>(signalStoreFactory) : signalStoreFactory;
        // The registration set depends on the signal store, which in turn depends on the task
        // scheduler.
        Source registrationFactory = new DualSourceFactory(signalStoreSource, shared, 1);
        registrationSetSource = !(registrationFactory instanceof CachedSource)
                ? new CachedSource<>(registrationFactory) : registrationFactory;
        int sizeHint = SetSource.SIZE_HINT;
        // The SetSource gets an empty list of individual sources and a collection list of exactly
        // one element, registrationSetSource.
        List individualSources = Collections.emptyList();
        ArrayList collectionSources = new ArrayList<>(1);
        collectionSources.add(registrationSetSource);
        registrationsSource = new SetSource<>(individualSources, collectionSources);
        // The event hub is not wrapped; the dispatcher takes it.
        eventHubSource = new EventHubFactory(registrationsSource);
        Source<TaskScheduler> taskScheduler = this.taskSchedulerSource;
        Source<ConsentState> consentState = this.consentStateSource;
        Source<TimeSource> clock = this.clockSource;
        Source<NetworkInfo> networkInfo = this.networkInfoSource;
        // The dispatcher takes nine sources, including the event hub and consent checker, so both
        // must exist first. The request signal and the ad manager are then built from the
        // dispatcher.
        Source dispatcherFactory = new ManagerFactory(executor, contextSource, weakContext, shared, eventTracker,
                this.scheduledExecutorSource, consentCheckerSource, networkInfo, eventHubSource, 2);
        dispatcherSource = !(dispatcherFactory instanceof CachedSource)
                ? new CachedSource<>(dispatcherFactory) : dispatcherFactory;
        // This wraps the RequestConfig constructor argument as configHolderSource. It is separate
        // from requestConfigSource, which comes from the client module.
        ModuleInstanceSource requestConfigInstance = new ModuleInstanceSource(requestConfig);
        configHolderSource = (Object) requestConfigInstance instanceof CachedSource
                ? requestConfigInstance : new CachedSource<>(requestConfigInstance);
        Source errorReporterFactory = new SingleSourceFactory(shared, 20);
        errorReporterSource = !(errorReporterFactory instanceof CachedSource)
                ? new CachedSource<>(errorReporterFactory) : errorReporterFactory;
        // The network, display and audio signals all start from the context source; the network
        // signal also takes network info.
        DualSourceFactory networkSignalFactory = new DualSourceFactory(contextSource, networkInfo, 15);
        networkSignalSource = (Object) networkSignalFactory instanceof CachedSource
                ? (Source<NetworkSignal>) (Source) networkSignalFactory
                : new CachedSource<>(networkSignalFactory);
        UnarySourceFactory displaySignalFactory = new UnarySourceFactory(contextSource, 15);
        displaySignalSource = (Object) displaySignalFactory instanceof CachedSource
                ? (Source<DisplaySignal>) (Source) displaySignalFactory
                : new CachedSource<>(displaySignalFactory);
        SingleSourceFactory audioSignalFactory = new SingleSourceFactory(contextSource, 21);
        audioSignalSource = (Object) audioSignalFactory instanceof CachedSource
                ? (Source<AudioSignal>) (Source) audioSignalFactory
                : new CachedSource<>(audioSignalFactory);
        // The request signal pairs the dispatcher with the event monitor.
        PairedFactory requestSignalFactory = new PairedFactory(dispatcherSource, this.eventMonitorSource, 18);
        requestSignalSource = (Object) requestSignalFactory instanceof CachedSource
                ? (Source<RequestSignal>) (Source) requestSignalFactory
                : new CachedSource<>(requestSignalFactory);
        Source<ScheduledExecutorService> scheduledExecutor = this.scheduledExecutorSource;
        // The signal bundle gathers the four signals with context and network info. channel()
        // returns it, and the ad manager takes it.
        SignalFactory signalBundleFactory = new SignalFactory(networkSignalSource, displaySignalSource,
                audioSignalSource, contextSource, networkInfo, requestSignalSource, 2);
        signalBundleSource = (Object) signalBundleFactory instanceof CachedSource
                ? (Source<SignalBundle>) (Source) signalBundleFactory
                : new CachedSource<>(signalBundleFactory);
        // Uses the same factory class as the dispatcher but with a different set of nine sources
        // and a different integer.
        Source adManagerFactory = new ManagerFactory(contextSource, networkInfo, eventTracker, pipeline, sessionInfo,
                dispatcherSource, configHolderSource, errorReporterSource, signalBundleSource, 0);
        adManagerSource = !(adManagerFactory instanceof CachedSource)
                ? new CachedSource<>(adManagerFactory) : adManagerFactory;
        // Wraps this component itself so that signalCollectorSource and delegateComponentSource
        // can pass the whole graph on.
        componentSource = new FixedSource<>(this);
        // Runtime info comes from the app module and feeds both the ad loader and the signal
        // collector.
        AppModuleSource runtimeInfoFactory = new AppModuleSource(appModule, 0);
        runtimeInfoSource = (Object) runtimeInfoFactory instanceof CachedSource
                ? runtimeInfoFactory : new CachedSource<>(runtimeInfoFactory);
        clientOptionsSource = new ClientModuleSource(clientModule, 0);
        // Storage info, the task monitor and the consent reporter must all be built before the ad
        // loader, which takes all three.
        DualDependencyFactory storageInfoFactory = new DualDependencyFactory(contextSource, shared, 21);
        storageInfoSource = (Object) storageInfoFactory instanceof CachedSource
                ? (Source<StorageInfo>) (Source) storageInfoFactory
                : new CachedSource<>(storageInfoFactory);
        PairedFactory taskMonitorFactory = new PairedFactory(shared, this.requestCacheSource, 27);
        taskMonitorSource = (Object) taskMonitorFactory instanceof CachedSource
                ? (Source<TaskMonitor>) (Source) taskMonitorFactory
                : new CachedSource<>(taskMonitorFactory);
        Source consentReporterFactory = new DualDependencyFactory(consentState, shared, 14);
        consentReporterSource = !(consentReporterFactory instanceof CachedSource)
                ? new CachedSource<>(consentReporterFactory) : consentReporterFactory;
        DefaultOptionSource defaultOption = OptionSources.DEFAULT;
        // The ad loader takes ten sources, mixing module-backed values, defaults and the task
        // scheduler.
        Source adLoaderFactory = new LoaderFactory(contextSource, executor, runtimeInfoSource, this.networkInfoSource,
                clientOptionsSource, defaultOption, storageInfoSource, taskMonitorSource, consentReporterSource,
                taskScheduler, 0);
        adLoaderSource = !(adLoaderFactory instanceof CachedSource)
                ? new CachedSource<>(adLoaderFactory) : adLoaderFactory;
        // The ad outcome wraps the loader together with shared. adOutcome() returns it, and the
        // signal collector takes it.
        DualSourceFactory adOutcomeFactory = new DualSourceFactory(adLoaderSource, shared, 2);
        adOutcomeSource = (Object) adOutcomeFactory instanceof CachedSource
                ? (Source<Outcome<LoadedAd>>) (Source) adOutcomeFactory
                : new CachedSource<>(adOutcomeFactory);
        // Uses the same factory class as the signal bundle, here given this component, context,
        // runtime info, ad outcome, shared and the scheduled executor.
        Source signalCollectorFactory = new SignalFactory(componentSource, contextSource, runtimeInfoSource,
                adOutcomeSource, shared, scheduledExecutor, 0);
        signalCollectorSource = !(signalCollectorFactory instanceof CachedSource)
                ? new CachedSource<>(signalCollectorFactory) : signalCollectorFactory;
        Source defaultSignalCache = SignalCacheSources.DEFAULT;
        signalCacheSource = !(defaultSignalCache instanceof CachedSource)
                ? new CachedSource<>(defaultSignalCache) : defaultSignalCache;
        // The cookie store is built after both the storage info and the consent reporter it takes.
        Source cookieStoreFactory = new ReportingFactory(contextSource, storageInfoSource, this.requestCacheSource,
                consentReporterSource, taskScheduler, 8);
        cookieStoreSource = !(cookieStoreFactory instanceof CachedSource)
                ? new CachedSource<>(cookieStoreFactory) : cookieStoreFactory;
        Source appInfoFactory = new AppDetailSource(appModule, 0);
        appInfoSource = !(appInfoFactory instanceof CachedSource)
                ? new CachedSource<>(appInfoFactory) : appInfoFactory;
        Source timeStamperFactory = new UnarySourceFactory(clock, 14);
        timeStamperSource = !(timeStamperFactory instanceof CachedSource)
                ? new CachedSource<>(timeStamperFactory) : timeStamperFactory;
        Source defaultLightweightExecutor = LightweightSources.DEFAULT;
        lightweightExecutorSource = !(defaultLightweightExecutor instanceof CachedSource)
                ? new CachedSource<>(defaultLightweightExecutor) : defaultLightweightExecutor;
        // The banner and native loader sources stay unwrapped. Their content sources pair each
        // loader with the clock.
        bannerLoaderFactorySource = new BannerLoaderFactory((Source) shared, contextSource);
        Source bannerContentFactory = new PairedFactory(bannerLoaderFactorySource, clock, 23);
        bannerContentSource = !(bannerContentFactory instanceof CachedSource)
                ? new CachedSource<>(bannerContentFactory) : bannerContentFactory;
        Source defaultLayoutRegistry = LayoutSources.DEFAULT;
        layoutRegistrySource = !(defaultLayoutRegistry instanceof CachedSource)
                ? new CachedSource<>(defaultLayoutRegistry) : defaultLayoutRegistry;
        nativeLoaderSource = new NativeLoaderFactory((Source) shared, contextSource);
        Source nativeContentFactory = new DualDependencyFactory(nativeLoaderSource, this.clockSource, 24);
        nativeContentSource = !(nativeContentFactory instanceof CachedSource)
                ? new CachedSource<>(nativeContentFactory) : nativeContentFactory;
        Source throttlerFactory = new UnarySourceFactory(this.clockSource, 18);
        throttlerSource = !(throttlerFactory instanceof CachedSource)
                ? new CachedSource<>(throttlerFactory) : throttlerFactory;
        Source defaultRetryPolicy = RetrySources.DEFAULT;
        retryPolicySource = !(defaultRetryPolicy instanceof CachedSource)
                ? new CachedSource<>(defaultRetryPolicy) : defaultRetryPolicy;
        // The script host, notifier and handler config sources come straight from client module
        // sources with different integers and are not wrapped.
        scriptHostSource = new ClientOptionSource(clientModule, 0);
        Source resultPipelineFactory = new ResultPipelineSource(appModule, this.eventTrackerSource);
        resultPipelineSource = !(resultPipelineFactory instanceof CachedSource)
                ? new CachedSource<>(resultPipelineFactory) : resultPipelineFactory;
        delegateComponentSource = new ComponentSource(appModule, componentSource);
        viewTrackerSource = new ViewTrackerSource(contextSource);
        Source defaultAdapterMap = AdapterMapSources.DEFAULT;
        adapterMapSource = !(defaultAdapterMap instanceof CachedSource)
                ? new CachedSource<>(defaultAdapterMap) : defaultAdapterMap;
        notifierSource = (Source<Notifier>) (Source) new ClientOptionSource(clientModule, 1);
        // This is the only place serviceModule is used.
        Source cacheServiceFactory = new CacheServiceFactory(serviceModule, contextSource, this.networkInfoSource);
        cacheServiceSource = !(cacheServiceFactory instanceof CachedSource)
                ? new CachedSource<>(cacheServiceFactory) : cacheServiceFactory;
        handlerConfigSource = (Source<HandlerConfig>) (Source) new ClientModuleSource(clientModule, 2);
        // delayedTaskRunnerSource is not wrapped, and delayedTaskRunner() does not read it.
        delayedTaskRunnerSource = new DelayedTaskRunnerFactory(this.scheduledExecutorSource, this.clockSource);
        Source defaultRateLimiter = RateLimitSources.DEFAULT;
        rateLimiterSource = !(defaultRateLimiter instanceof CachedSource)
                ? new CachedSource<>(defaultRateLimiter) : defaultRateLimiter;
        Source defaultThreadRegistry = ThreadRegistrySources.DEFAULT;
        threadRegistrySource = !(defaultThreadRegistry instanceof CachedSource)
                ? new CachedSource<>(defaultThreadRegistry) : defaultThreadRegistry;
        Source displayMetricsFactory = new SingleSourceFactory(contextSource, 0);
        displayMetricsSource = !(displayMetricsFactory instanceof CachedSource)
                ? new CachedSource<>(displayMetricsFactory) : displayMetricsFactory;
        Source defaultCrashHandler = CrashHandlerSources.DEFAULT;
        crashHandlerSource = !(defaultCrashHandler instanceof CachedSource)
                ? new CachedSource<>(defaultCrashHandler) : defaultCrashHandler;
        Source auxiliaryFactory = new UnarySourceFactory(contextSource, 20);
        auxiliarySource = !(auxiliaryFactory instanceof CachedSource)
                ? new CachedSource<>(auxiliaryFactory) : auxiliaryFactory;
    }

    /**
     * Reads the module's context directly, so it works without touching any Source field, and
     * builds the client from it.
     */
    public static LogClient provideClearcutLogger(AppComponent4 component) {
        Context context = component.module.context;
        // Fails with NullPointerException when the module holds no context, so null never reaches
        // the factory.
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return LogClientFactory.forContext(context).client();
    }

    @Override
    public final SignalBundle channel() {
        return signalBundleSource.get();
    }

    @Override
    public final RequestComponent requestComponent(RequestModule requestModule) {
        return new RequestComponent(this, requestModule);
    }

    @Override
    public final ScopedBuilder scopedBuilder() {
        // ScopedBuilder is created with 5 here and with 7 in extendedScopedBuilder; the two
        // methods differ only in that argument.
        return new ScopedBuilder(this, 5);
    }

    @Override
    public final TaskScheduler taskScheduler() {
        return taskSchedulerSource.get();
    }

    @Override
    public final Executor executor() {
        return executorSource.get();
    }

    @Override
    public final ScheduledExecutorService scheduledExecutor() {
        return scheduledExecutorSource.get();
    }

    @Override
    public final TaskExecutor taskExecutor() {
        return taskExecutorSource.get();
    }

    /**
     * Builds a new runner on every call from the shared scheduled executor and clock, instead of
     * going through delayedTaskRunnerSource.
     */
    @Override
    public final DelayedTaskRunner delayedTaskRunner() {
        ScheduledExecutorService service = scheduledExecutorSource.get();
        TimeSource clock = clockSource.get();
        return new DelayedTaskRunner(service, clock);
    }

    @Override
    public final EventTracker eventTracker() {
        return eventTrackerSource.get();
    }

    @Override
    public final AdManager adManager() {
        return adManagerSource.get();
    }

    @Override
    public final SessionBuilder sessionBuilder() {
        return new SessionBuilder(this);
    }

    @Override
    public final FormatBuilder formatBuilder() {
        // Passes 0 here and 1 in alternateFormatBuilder.
        return new FormatBuilder(this, 0);
    }

    @Override
    public final LoaderBuilder secondaryLoaderBuilder() {
        // The three loader builder methods pass 1, 0 and 2 and differ only in that argument.
        return new LoaderBuilder(this, 1);
    }

    @Override
    public final LoaderBuilder loaderBuilder() {
        return new LoaderBuilder(this, 0);
    }

    @Override
    public final EventBuilder eventBuilder() {
        // Passes 0 here and 1 in alternateEventBuilder.
        return new EventBuilder(this, 0);
    }

    @Override
    public final TaskBuilder taskBuilder() {
        return new TaskBuilder(this);
    }

    @Override
    public final FormatBuilder alternateFormatBuilder() {
        return new FormatBuilder(this, 1);
    }

    @Override
    public final ViewBuilder viewBuilder() {
        return new ViewBuilder(this);
    }

    @Override
    public final LoaderBuilder tertiaryLoaderBuilder() {
        return new LoaderBuilder(this, 2);
    }

    @Override
    public final EventBuilder alternateEventBuilder() {
        return new EventBuilder(this, 1);
    }

    @Override
    public final ScopedBuilder extendedScopedBuilder() {
        return new ScopedBuilder(this, 7);
    }

    @Override
    public final SignalCollector signalCollector() {
        return signalCollectorSource.get();
    }

    @Override
    public final SignalCache signalCache() {
        return signalCacheSource.get();
    }

    @Override
    public final SessionCookieStore cookieStore() {
        return cookieStoreSource.get();
    }

    @Override
    public final Outcome<LoadedAd> adOutcome() {
        return adOutcomeSource.get();
    }
}
