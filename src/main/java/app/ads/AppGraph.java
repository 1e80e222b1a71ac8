/*
 * Builds the ad layer's dependency graph: the constructor creates each Source from the modules
 * passed in, from the parent component's providers and from sources assigned just above it, so the
 * order of assignments follows the dependencies. Single listener sources and parent binding
 * collections are gathered into SetSource groups. Group factories then consume those sets, and the
 * groups feed the report, runtime-session and controller sources. The ad controller goes through a
 * DeferredSource so the action sources can hold it before its own factory exists, and it is bound
 * as the constructor's last step. The overridden accessors only call get() on sources that are
 * already fully wired.
 */
package app.ads;

import android.view.View;

import factory.ProviderFactory;
import factory.ProviderSource;
import factory.ViewProvider;
import metrics.Metric;
import options.Options;
import pool.ListPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class AppGraph extends BaseGraph {

  /**
   * A single pool instance shared by three factories: entryStore, lfListener and metricListener.
   */
  public final ListPool listPool;
  public final Source<Session> sessionSource;
  public final Source cacheStore;
  public final Source<Binding<AdUnit>> entryStore;
  public final Source<Set<Binding<AdUnit>>> requestInterceptors;
  public final Source<RequestFactory> requestFactory;
  public final Source<Dispatcher> dispatcher;
  public final Source<Binding<Interceptor>> eventListener;
  public final Source<DataSource> dataSource;
  public final Source<NetStore> netStore;
  public final Source<ScheduleSource> scheduleSource;
  public final Source<View> rootView;
  public final Source<Layout> layoutProvider;
  public final Source<Binding<Interceptor>> layoutInterceptor;
  public final Source<Set<Binding<Interceptor>>> eventHandlers;
  public final Source<FrameHandler> frameHandler;
  public final Source<RenderStore> renderStore;
  public final Source<RenderBridge> renderBridge;
  public final Source<Binding<Thumbnail>> thListener;
  public final Source<Binding<Thumbnail>> secondaryThListener;
  public final Source<Binding<Thumbnail>> tertiaryThListener;
  public final Source<Set<Binding<Thumbnail>>> thListeners;
  public final Source<BannerSource> bannerSource;
  public final Source<Binding<WebEvent>> firstWeListener;
  public final Source<Binding<WebEvent>> secondWeListener;
  public final Source<Binding<BgEvent>> bgListener;
  public final Source<Popup> popupWindow;
  public final Source<Binding<BgEvent>> secondBgListener;
  public final Source<Set<Binding<BgEvent>>> bgListeners;
  public final Source<BgEventGroup> bgEventGroup;
  public final Source<Binding<WebEvent>> thirdWeListener;
  public final Source<Binding<WebEvent>> fourthWeListener;
  public final Source<Set<Binding<WebEvent>>> weListeners;
  public final Source<WebEventGroup> webEventGroup;
  public final Source<LinkInfo> liProvider;
  public final Source<Binding<LinkInfo>> liListener;
  public final Source<Set<Binding<LinkInfo>>> liListeners;
  public final Source<KeyInfo> kiProvider;
  public final Source<Binding<LoadFailure>> lfListener;
  public final Source<Binding<LoadFailure>> lfSecondListener;
  public final Source<Set<Binding<LoadFailure>>> lfListeners;
  public final Source<LoadFailureGroup> loadFailureGroup;
  public final Source<FrameSummary> frameSummary;
  public final Source<Binding<Metric>> metricListener;
  public final Source<Binding<Metric>> secondMetricListener;
  public final Source<Set<Binding<Metric>>> metricListeners;
  public final Source<MetricGroup> metricGroup;
  public final Source<HostView> hostView;
  public final Source<HostBinding> hostBinding;
  public final Source<Binding<Options.Option>> optionListener;
  public final Source<Set<Binding<Options.Option>>> optionListeners;
  public final Source<OptionGroup> optionGroup;
  public final Source<Binding<StateEvent>> stateListener;
  public final Source<Set<Binding<StateEvent>>> stateListeners;
  public final Source<StateGroup> stateGroup;
  public final Source<Binding<TaskEvent>> taskListener;
  public final Source<Binding<TaskEvent>> secondTaskListener;
  public final Source<Set<Binding<TaskEvent>>> taskListeners;
  public final Source<TaskGroup> taskGroup;
  public final Source<Binding<MediaEvent>> mediaListener;
  public final Source<Set<Binding<MediaEvent>>> mediaListeners;
  public final Source<MediaGroup> mediaGroup;
  public final Source<String> packageName;
  public final Source<RequestContext> requestContext;
  public final Source<Set<Binding<OutcomeEvent>>> outcomeListeners;
  public final Source<OutcomeGroup> outcomeGroup;
  public final Source<Report> reportProvider;
  public final Source<RuntimeOptions> runtimeOptions;
  public final Source<RuntimeState> runtimeState;
  public final Source<RuntimeCallback> runtimeCallback;
  public final Source<RuntimeSession> runtimeSession;
  public final Source<RuntimeSessionHolder> runtimeSessionHolder;
  public final Source<SessionTracker> sessionTracker;
  public final Source<RuntimeView> runtimeView;
  public final Source<RuntimeLayout> runtimeLayout;
  public final Source<HostController> hostController;
  public final Source<HostControllerGroup> hostControllerGroup;
  public final Source<ViewController> viewController;
  public final Source<AdController> adController;
  public final Source<OpenAction> openAction;
  public final Source<CloseAction> closeAction;
  public final Source<ResizeAction> resizeAction;
  public final Source<ExpandAction> expandAction;
  public final Source<ViewAction> viewAction;
  public final Source<HostConfig> hostConfig;
  /**
   * Refers to the same object as appComponent2. It is assigned first, so the later wiring can read
   * parent providers through either name.
   */
  public final AppComponent2 parent;

  public AppGraph(
      final AppComponent2 appComponent2,
      final AppModule appModule,
      final ViewHost viewHost,
      final RuntimeModule runtimeModule) {
    parent = appComponent2;
    listPool = new ListPool(3);

    // Each scoped source is wrapped in a MemoizedSource unless it already is one.
    sessionSource = new SessionSourceFactory(appModule);
    ProviderFactory cacheFactory = new ProviderFactory(appComponent2.appContext, sessionSource, appComponent2.coreComponent.configProvider, 18);
    // The Object cast keeps the instanceof check legal whatever the factory's declared type is.
    // The check stops an already memoized source from being wrapped a second time.
    cacheStore = (Object) cacheFactory instanceof MemoizedSource ? cacheFactory : new MemoizedSource<>(cacheFactory);
    // Built from the shared listPool and the memoized cacheStore just above, so it reuses whatever
    // cacheStore resolves.
    Source entryFactory = new ListCacheFactory(listPool, cacheStore);
    entryStore = !(entryFactory instanceof MemoizedSource) ? new MemoizedSource<>(entryFactory) : entryFactory;
    // SetSource takes two lists: single sources, here only entryStore, and collection sources,
    // here the parent's two ad-unit binding sets. Each list's capacity matches the number of
    // entries added to it.
    ArrayList adUnitSources = new ArrayList<>(1);
    ArrayList adUnitCollections = new ArrayList<>(2);
    adUnitCollections.add(appComponent2.firstAdUnitBindings);
    adUnitCollections.add(appComponent2.secondAdUnitBindings);
    adUnitSources.add(entryStore);
    requestInterceptors = new SetSource<>(adUnitSources, adUnitCollections);
    // requestFactory depends only on this interceptor set. getRequestFactory resolves it.
    Source requestFactorySource = new ScopedFactory(requestInterceptors, 4);
    requestFactory = !(requestFactorySource instanceof MemoizedSource) ? new MemoizedSource<>(requestFactorySource) : requestFactorySource;
    DispatcherSource defaultDispatcher = Defaults.INSTANCE;
    // Defaults.INSTANCE is a shared object, but the wrapper created here belongs to this graph.
    // dispatcher later feeds eventListener, the optional and bound web, thumbnail and background
    // listeners, the second metric and task listeners, and the report.
    dispatcher = (Object) defaultDispatcher instanceof MemoizedSource ? (Source<Dispatcher>) (Source) defaultDispatcher : new MemoizedSource<>(defaultDispatcher);
    BoundFactory eventFactory = new BoundFactory(dispatcher, appComponent2.coreComponent.executorProvider, 3);
    eventListener = (Object) eventFactory instanceof MemoizedSource ? (Source<Binding<Interceptor>>) (Source) eventFactory : new MemoizedSource<>(eventFactory);
    // dataSource and netStore are left unwrapped, so each get() goes straight to the module-backed
    // factory.
    dataSource = new DataSourceFactory(appModule);
    netStore = new ModuleDataFactory(appModule);
    // Needs sessionSource and netStore, so it must come after both. scheduleSource is then an
    // input to the layout factory.
    Source scheduleFactory = new SwitchingProvider(appComponent2.coreComponent.parserProvider, appComponent2.coreComponent.versionProvider, sessionSource, netStore, 28);
    scheduleSource = !(scheduleFactory instanceof MemoizedSource) ? new MemoizedSource<>(scheduleFactory) : scheduleFactory;
    // The double cast through raw Source changes only the static type. With erased generics,
    // nothing checks the element type at this point.
    rootView = (Source<View>) (Source) new ViewProvider(viewHost);
    ExecutorSource executorSource = ExecutorSources.DEFAULT;
    // The layout factory takes twelve inputs, mixing parent providers with dataSource,
    // sessionSource, scheduleSource and rootView, so all of those must be assigned before this
    // line.
    Source layoutFactory = new ObjectSourceFactory(appComponent2.applicationContext, (Source) executorSource, appComponent2.coreComponent.executorProvider, appComponent2.coreComponent.scheduledExecutorProvider, dataSource, sessionSource, appComponent2.settingsProvider, scheduleSource, rootView, appComponent2.coreComponent.loggerProvider, appComponent2.inputProvider, appComponent2.coreComponent.throttlerProvider);
    layoutProvider = !(layoutFactory instanceof MemoizedSource) ? new MemoizedSource<>(layoutFactory) : layoutFactory;
    // Five sources are built from layoutProvider with executorSource and are never memoized:
    // layoutInterceptor, tertiaryThListener, fourthWeListener, lfSecondListener and
    // secondTaskListener.
    layoutInterceptor = (Source<Binding<Interceptor>>) (Source) new ScopeFactory(layoutProvider, executorSource, 6);
    ArrayList interceptorSources = new ArrayList<>(3);
    ArrayList interceptorCollections = new ArrayList<>(2);
    interceptorSources.add(appComponent2.interceptorBinding);
    interceptorCollections.add(appComponent2.firstInterceptorBindings);
    interceptorCollections.add(appComponent2.secondInterceptorBindings);
    interceptorSources.add(eventListener);
    interceptorSources.add(layoutInterceptor);
    // Combines three single sources (the parent's interceptor binding, eventListener and
    // layoutInterceptor) with two parent collections. frameHandler aggregates this set.
    eventHandlers = new SetSource<>(interceptorSources, interceptorCollections);
    AggregateFactory frameFactory = new AggregateFactory(eventHandlers, 7);
    frameHandler = (Object) frameFactory instanceof MemoizedSource ? (Source<FrameHandler>) (Source) frameFactory : new MemoizedSource<>(frameFactory);
    // renderStore and renderBridge are both memoized and feed four ProviderFactory uses with
    // different trailing integers: the thumbnail, first web-event, state and media listeners.
    Source renderStoreFactory = new ProviderSource(appComponent2.applicationContext, appComponent2.coreComponent.remoteConfigProvider, appComponent2.coreComponent.storageProvider, dataSource, sessionSource, appComponent2.coreComponent.parserProvider, 1);
    renderStore = !(renderStoreFactory instanceof MemoizedSource) ? new MemoizedSource<>(renderStoreFactory) : renderStoreFactory;
    RenderBridgeFactory renderBridgeFactory = new RenderBridgeFactory(appComponent2.applicationContext, appComponent2.coreComponent.remoteConfigProvider, dataSource, sessionSource, appComponent2.coreComponent.parserProvider, appComponent2.coreComponent.ownerProvider, appComponent2.packageName, 2);
    renderBridge = (Object) renderBridgeFactory instanceof MemoizedSource ? (Source<RenderBridge>) (Source) renderBridgeFactory : new MemoizedSource<>(renderBridgeFactory);
    Source thumbnailFactory = new ProviderFactory(renderStore, executorSource, renderBridge, 15);
    thListener = !(thumbnailFactory instanceof MemoizedSource) ? new MemoizedSource<>(thumbnailFactory) : thumbnailFactory;
    // OptionalFactory over dispatcher and the parent executor. The same pairing appears again with
    // a different trailing integer for secondWeListener.
    Source secondaryThumbnailFactory = new OptionalFactory(dispatcher, appComponent2.coreComponent.executorProvider, 3);
    secondaryThListener = !(secondaryThumbnailFactory instanceof MemoizedSource) ? new MemoizedSource<>(secondaryThumbnailFactory) : secondaryThumbnailFactory;
    tertiaryThListener = (Source<Binding<Thumbnail>>) (Source) new BoundFactory(layoutProvider, executorSource, 1);
    ArrayList thumbnailSources = new ArrayList<>(5);
    ArrayList thumbnailCollections = new ArrayList<>(2);
    thumbnailSources.add(appComponent2.firstThumbnailBinding);
    thumbnailSources.add(appComponent2.secondThumbnailBinding);
    thumbnailCollections.add(appComponent2.firstThumbnailBindings);
    thumbnailCollections.add(appComponent2.secondThumbnailBindings);
    thumbnailSources.add(thListener);
    thumbnailSources.add(secondaryThListener);
    thumbnailSources.add(tertiaryThListener);
    // Five single sources plus two parent collections. bannerSource aggregates them and is used
    // both by runtimeSession and by the snapshot and overview builders.
    thListeners = new SetSource<>(thumbnailSources, thumbnailCollections);
    Source bannerFactory = new AggregateFactory(thListeners, 6);
    bannerSource = !(bannerFactory instanceof MemoizedSource) ? new MemoizedSource<>(bannerFactory) : bannerFactory;
    Source firstWebEventFactory = new ProviderFactory(renderStore, executorSource, renderBridge, 16);
    firstWeListener = !(firstWebEventFactory instanceof MemoizedSource) ? new MemoizedSource<>(firstWebEventFactory) : firstWebEventFactory;
    Source secondWebEventFactory = new OptionalFactory(dispatcher, appComponent2.coreComponent.executorProvider, 4);
    secondWeListener = !(secondWebEventFactory instanceof MemoizedSource) ? new MemoizedSource<>(secondWebEventFactory) : secondWebEventFactory;
    Source bgEventFactory = new BoundFactory(dispatcher, appComponent2.coreComponent.executorProvider, 5);
    bgListener = !(bgEventFactory instanceof MemoizedSource) ? new MemoizedSource<>(bgEventFactory) : bgEventFactory;
    Source popupFactory = PopupSources.INSTANCE;
    // popupWindow is memoized, so the same wrapper is shared by secondBgListener and the ad
    // controller factory.
    popupWindow = !(popupFactory instanceof MemoizedSource) ? new MemoizedSource<>(popupFactory) : popupFactory;
    secondBgListener = (Source<Binding<BgEvent>>) (Source) new BoundFactory(popupWindow, executorSource, 9);
    ArrayList bgEventSources = new ArrayList<>(2);
    ArrayList bgEventCollections = new ArrayList<>(1);
    bgEventCollections.add(appComponent2.bgEventBindings);
    bgEventSources.add(bgListener);
    bgEventSources.add(secondBgListener);
    bgListeners = new SetSource<>(bgEventSources, bgEventCollections);
    // Pairs the background-event set with sessionSource. thirdWeListener is then built from this
    // group, so the whole background-event chain must finish before the web-event set is
    // assembled.
    Source bgEventGroupFactory = new BoundFactory(bgListeners, sessionSource, 6);
    bgEventGroup = !(bgEventGroupFactory instanceof MemoizedSource) ? new MemoizedSource<>(bgEventGroupFactory) : bgEventGroupFactory;
    thirdWeListener = new OptionalFactory(bgEventGroup, executorSource, 0);
    fourthWeListener = (Source<Binding<WebEvent>>) (Source) new BoundFactory(layoutProvider, executorSource, 2);
    ArrayList webEventSources = new ArrayList<>(6);
    ArrayList webEventCollections = new ArrayList<>(2);
    webEventSources.add(appComponent2.firstWebEventBinding);
    webEventSources.add(appComponent2.secondWebEventBinding);
    webEventCollections.add(appComponent2.firstWebEventBindings);
    webEventCollections.add(appComponent2.secondWebEventBindings);
    webEventSources.add(firstWeListener);
    webEventSources.add(secondWeListener);
    webEventSources.add(thirdWeListener);
    webEventSources.add(fourthWeListener);
    // Six single web-event sources plus two parent collections. The group built from this set
    // becomes an input of runtimeSession.
    weListeners = new SetSource<>(webEventSources, webEventCollections);
    ScopedFactory webEventGroupFactory = new ScopedFactory(weListeners, 3);
    webEventGroup = (Object) webEventGroupFactory instanceof MemoizedSource ? (Source<WebEventGroup>) (Source) webEventGroupFactory : new MemoizedSource<>(webEventGroupFactory);
    // Link-info chain: liProvider from sessionSource and the parent version provider, then
    // liListener, then the set with the parent's link-info bindings, aggregated into kiProvider.
    Source linkInfoFactory = new BoundFactory(sessionSource, appComponent2.coreComponent.versionProvider, 7);
    liProvider = !(linkInfoFactory instanceof MemoizedSource) ? new MemoizedSource<>(linkInfoFactory) : linkInfoFactory;
    liListener = (Source<Binding<LinkInfo>>) (Source) new OptionalFactory(liProvider, executorSource, 1);
    ArrayList linkInfoSources = new ArrayList<>(1);
    ArrayList linkInfoCollections = new ArrayList<>(1);
    linkInfoCollections.add(appComponent2.linkInfoBindings);
    linkInfoSources.add(liListener);
    liListeners = new SetSource<>(linkInfoSources, linkInfoCollections);
    Source keyInfoFactory = new AggregateFactory(liListeners, 13);
    kiProvider = !(keyInfoFactory instanceof MemoizedSource) ? new MemoizedSource<>(keyInfoFactory) : keyInfoFactory;
    // Uses the shared listPool and cacheStore, the same two inputs as entryStore, through a
    // different factory type.
    Source loadFailureFactory = new PairFactory(listPool, cacheStore, 1);
    lfListener = !(loadFailureFactory instanceof MemoizedSource) ? new MemoizedSource<>(loadFailureFactory) : loadFailureFactory;
    lfSecondListener = (Source<Binding<LoadFailure>>) (Source) new ScopeFactory(layoutProvider, executorSource, 7);
    ArrayList loadFailureSources = new ArrayList<>(6);
    ArrayList loadFailureCollections = new ArrayList<>(3);
    loadFailureSources.add(appComponent2.firstLoadFailureBinding);
    loadFailureSources.add(appComponent2.secondLoadFailureBinding);
    loadFailureSources.add(appComponent2.thirdLoadFailureBinding);
    loadFailureCollections.add(appComponent2.firstLoadFailureBindings);
    loadFailureCollections.add(appComponent2.secondLoadFailureBindings);
    loadFailureCollections.add(appComponent2.thirdLoadFailureBindings);
    loadFailureSources.add(appComponent2.fourthLoadFailureBinding);
    loadFailureSources.add(lfListener);
    loadFailureSources.add(lfSecondListener);
    // Four parent single bindings plus lfListener and lfSecondListener, with three parent
    // collections. loadFailureGroup built from it feeds both reportProvider and the snapshot.
    lfListeners = new SetSource<>(loadFailureSources, loadFailureCollections);
    ScopedFactory loadFailureGroupFactory = new ScopedFactory(lfListeners, 5);
    loadFailureGroup = (Object) loadFailureGroupFactory instanceof MemoizedSource ? (Source<LoadFailureGroup>) (Source) loadFailureGroupFactory : new MemoizedSource<>(loadFailureGroupFactory);
    // frameSummary depends on frameHandler, and metricListener depends on frameSummary, so these
    // three are assigned in that order.
    Source frameSummaryFactory = new AggregateFactory(frameHandler, 5);
    frameSummary = !(frameSummaryFactory instanceof MemoizedSource) ? new MemoizedSource<>(frameSummaryFactory) : frameSummaryFactory;
    // Left unwrapped, unlike secondMetricListener next to it.
    metricListener = new PairFactory(listPool, frameSummary, 0);
    Source secondMetricFactory = new ScopeFactory(dispatcher, parent.coreComponent.executorProvider, 9);
    secondMetricListener = !(secondMetricFactory instanceof MemoizedSource) ? new MemoizedSource<>(secondMetricFactory) : secondMetricFactory;
    ArrayList metricSources = new ArrayList<>(2);
    ArrayList metricCollections = new ArrayList<>(1);
    metricCollections.add(parent.metricBindings);
    metricSources.add(metricListener);
    metricSources.add(secondMetricListener);
    metricListeners = new SetSource<>(metricSources, metricCollections);
    Source metricGroupFactory = new ScopedFactory(metricListeners, 7);
    metricGroup = !(metricGroupFactory instanceof MemoizedSource) ? new MemoizedSource<>(metricGroupFactory) : metricGroupFactory;
    // hostView is unwrapped and reused by hostBinding, hostController, viewController, every
    // action factory and the ad controller factory.
    hostView = new HostViewFactory(viewHost);
    hostBinding = new HostBindingFactory(hostView);
    // Combines runtimeModule with hostBinding and the parent executor. It is the only single
    // source in the option set.
    optionListener = new OptionListenerFactory(runtimeModule, hostBinding, parent.coreComponent.executorProvider);
    ArrayList optionSources = new ArrayList<>(1);
    ArrayList optionCollections = new ArrayList<>(1);
    optionCollections.add(parent.optionBindings);
    optionSources.add(optionListener);
    optionListeners = new SetSource<>(optionSources, optionCollections);
    Source optionGroupFactory = new OptionGroupFactory(optionListeners);
    optionGroup = !(optionGroupFactory instanceof MemoizedSource) ? new MemoizedSource<>(optionGroupFactory) : optionGroupFactory;
    Source stateFactory = new ProviderFactory(renderStore, executorSource, renderBridge, 14);
    stateListener = !(stateFactory instanceof MemoizedSource) ? new MemoizedSource<>(stateFactory) : stateFactory;
    ArrayList stateSources = new ArrayList<>(1);
    // An empty list means the state set has no collection contributions and holds only
    // stateListener. The media set below follows the same pattern.
    List stateCollections = Collections.emptyList();
    stateSources.add(stateListener);
    stateListeners = new SetSource<>(stateSources, stateCollections);
    Source stateGroupFactory = new ScopedFactory(stateListeners, 8);
    stateGroup = !(stateGroupFactory instanceof MemoizedSource) ? new MemoizedSource<>(stateGroupFactory) : stateGroupFactory;
    Source taskFactory = new ScopeFactory(dispatcher, parent.coreComponent.executorProvider, 8);
    taskListener = !(taskFactory instanceof MemoizedSource) ? new MemoizedSource<>(taskFactory) : taskFactory;
    secondTaskListener = (Source<Binding<TaskEvent>>) (Source) new OptionalFactory(layoutProvider, executorSource, 2);
    ArrayList taskSources = new ArrayList<>(2);
    ArrayList taskCollections = new ArrayList<>(1);
    taskCollections.add(parent.taskEventBindings);
    taskSources.add(taskListener);
    taskSources.add(secondTaskListener);
    taskListeners = new SetSource<>(taskSources, taskCollections);
    // taskGroup is unwrapped and is used only as an input of mediaGroupFactory, together with
    // mediaListeners.
    taskGroup = new TaskGroupFactory(taskListeners);
    Source mediaFactory = new ProviderFactory(renderStore, executorSource, renderBridge, 13);
    mediaListener = !(mediaFactory instanceof MemoizedSource) ? new MemoizedSource<>(mediaFactory) : mediaFactory;
    ArrayList mediaSources = new ArrayList<>(1);
    List mediaCollections = Collections.emptyList();
    mediaSources.add(mediaListener);
    mediaListeners = new SetSource<>(mediaSources, mediaCollections);
    Source mediaGroupFactory = new ProviderFactory(taskGroup, mediaListeners, executorSource, 19);
    mediaGroup = !(mediaGroupFactory instanceof MemoizedSource) ? new MemoizedSource<>(mediaGroupFactory) : mediaGroupFactory;
    packageName = new PackageNameFactory(appModule);
    // Combines sessionSource, packageName, the parent locale and netStore. reportProvider takes it
    // next, alongside eight other dependencies.
    requestContext = new RequestContextFactory(sessionSource, packageName, parent.locale, netStore);
    ArrayList outcomeSources = new ArrayList<>(1);
    ArrayList outcomeCollections = new ArrayList<>(1);
    outcomeCollections.add(parent.outcomeEventBindings);
    outcomeSources.add(parent.outcomeEventBinding);
    outcomeListeners = new SetSource<>(outcomeSources, outcomeCollections);
    outcomeGroup = new OutcomeGroupFactory(outcomeListeners);
    // Left unwrapped and passed to the ad controller factory, so it must be assigned before that
    // factory is built.
    reportProvider = new ReportFactory(dataSource, sessionSource, requestFactory, loadFailureGroup, parent.reportSink, requestContext, dispatcher, outcomeGroup);
    runtimeOptions = new RuntimeOptionsFactory(runtimeModule);
    runtimeState = new RuntimeStateFactory(runtimeModule);
    runtimeCallback = new RuntimeCallbackFactory(runtimeModule);
    // Needs webEventGroup and bannerSource, so it can only come after both groups are built.
    // runtimeSessionHolder wraps this memoized session together with runtimeModule.
    Source runtimeSessionFactory = new RuntimeSessionFactory(runtimeOptions, runtimeState, runtimeCallback, webEventGroup, bannerSource, parent.appContext, sessionSource, parent.coreComponent.networkProvider, parent.displayInfo, 1);
    runtimeSession = !(runtimeSessionFactory instanceof MemoizedSource) ? new MemoizedSource<>(runtimeSessionFactory) : runtimeSessionFactory;
    runtimeSessionHolder = (Source<RuntimeSessionHolder>) (Source) new ListCacheFactory(runtimeModule, runtimeSession);
    // sessionTracker is memoized and shared by viewController and the ad controller factory.
    ScopedFactory sessionTrackerFactory = new ScopedFactory(sessionSource, 12);
    sessionTracker = (Object) sessionTrackerFactory instanceof MemoizedSource ? (Source<SessionTracker>) (Source) sessionTrackerFactory : new MemoizedSource<>(sessionTrackerFactory);
    runtimeView = (Source<RuntimeView>) (Source) new ViewProvider(runtimeModule);
    runtimeLayout = (Source<RuntimeLayout>) (Source) new RuntimeLayoutFactory(runtimeModule);
    hostController = new HostControllerFactory(hostView);
    // The host controller group is built from the unwrapped hostController and memoized before
    // viewController receives it.
    AggregateFactory hostControllerGroupFactory = new AggregateFactory(hostController, 16);
    hostControllerGroup = (Object) hostControllerGroupFactory instanceof MemoizedSource ? (Source<HostControllerGroup>) (Source) hostControllerGroupFactory : new MemoizedSource<>(hostControllerGroupFactory);
    // Takes sessionTracker, hostView, runtimeView, runtimeLayout and hostControllerGroup, so it is
    // placed after all of them.
    viewController = new ViewControllerFactory(parent.deviceInfo, parent.displayInfo, sessionTracker, hostView, runtimeView, runtimeLayout, parent.coreComponent.executorProvider, (Source) executorSource, hostControllerGroup);
    // Bound below, once the controller's own dependencies exist.
    adController = new DeferredSource<>();
    // Each action factory receives the still-unbound adController. AdControllerFactory in turn
    // takes these actions, and the deferred source breaks that cycle.
    ProviderFactory openActionFactory = new ProviderFactory(packageName, adController, hostView, 25);
    openAction = (Object) openActionFactory instanceof MemoizedSource ? (Source<OpenAction>) (Source) openActionFactory : new MemoizedSource<>(openActionFactory);
    ProviderFactory closeActionFactory = new ProviderFactory(packageName, adController, hostView, 24);
    closeAction = (Object) closeActionFactory instanceof MemoizedSource ? (Source<CloseAction>) (Source) closeActionFactory : new MemoizedSource<>(closeActionFactory);
    ProviderFactory resizeActionFactory = new ProviderFactory(packageName, adController, hostView, 26);
    resizeAction = (Object) resizeActionFactory instanceof MemoizedSource ? (Source<ResizeAction>) (Source) resizeActionFactory : new MemoizedSource<>(resizeActionFactory);
    BoundFactory expandActionFactory = new BoundFactory(adController, hostView, 11);
    expandAction = (Object) expandActionFactory instanceof MemoizedSource ? (Source<ExpandAction>) (Source) expandActionFactory : new MemoizedSource<>(expandActionFactory);
    // viewAction needs both viewController and adController, so it comes after viewController and
    // uses the deferred controller.
    Source viewActionFactory = new SwitchingProvider(parent.applicationContext, hostView, viewController, adController, 8);
    viewAction = !(viewActionFactory instanceof MemoizedSource) ? new MemoizedSource<>(viewActionFactory) : viewActionFactory;
    HostConfigFactory hostConfigFactory = new HostConfigFactory(viewHost, parent.applicationContext, parent.displayInfo);
    // hostConfig stays unwrapped, and the same factory object is passed directly to the controller
    // factory.
    hostConfig = hostConfigFactory;
    Source adControllerFactory = new AdControllerFactory(reportProvider, parent.coreComponent.executorProvider, hostView, runtimeSessionHolder, viewController, sessionTracker, parent.viewTracker, openAction, closeAction, resizeAction, expandAction, viewAction, hostConfigFactory, parent.coreComponent.loggerProvider, parent.coreComponent.networkProvider, parent.applicationContext, hostControllerGroup, popupWindow, parent.coreComponent.schedulerProvider);
    // Binds the deferred source to the memoized controller factory. This closes the loop with the
    // action sources that already hold adController.
    DeferredSource.bind(adController, !(adControllerFactory instanceof MemoizedSource) ? new MemoizedSource<>(adControllerFactory) : adControllerFactory);
  }

  @Override
  public final RequestFactory getRequestFactory() {
    // Resolves the memoized request factory, whose only input is requestInterceptors: entryStore
    // plus the parent's two ad-unit binding sets.
    return requestFactory.get();
  }

  @Override
  public final Snapshot buildSnapshot() {
    // Resolves nine values in a fixed argument order. Only statsProvider comes straight from the
    // parent; the other eight are group sources of this graph.
    return new Snapshot(bannerSource.get(), webEventGroup.get(), frameHandler.get(), loadFailureGroup.get(), parent.statsProvider.get(), metricGroup.get(), optionGroup.get(), stateGroup.get(), mediaGroup.get());
  }

  @Override
  public final Overview buildOverview() {
    // Uses the same nine sources, in the same order as buildSnapshot, but builds an Overview.
    return new Overview(bannerSource.get(), webEventGroup.get(), frameHandler.get(), loadFailureGroup.get(), parent.statsProvider.get(), metricGroup.get(), optionGroup.get(), stateGroup.get(), mediaGroup.get());
  }

  @Override
  public final AdController getAdController() {
    // The deferred source is bound at the end of the constructor, so it is already bound whenever
    // this method can be called.
    return adController.get();
  }
}
