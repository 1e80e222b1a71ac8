/*
 * Builds the whole per-request object graph for one ad inside a single constructor. It is a long
 * chain of Source objects, each made from sources created earlier in this component, in
 * parentComponent, or in the CoreComponent that parentComponent holds. Listener sources are merged
 * into SetSource groups, and each group feeds a dispatcher source. The display controller and its
 * input handlers need each other, so a DelegateSource stands in for the controller until the
 * handlers exist. Other code reads the graph through the public final fields and through
 * currentState, which resolves the display controller through that delegate.
 */
package app.ads;

import android.view.View;

import app.concurrent.ExecutorModule;
import app.config.ConfigModule;
import app.events.VisibilityListener;
import app.playback.PlaybackController;
import app.storage.StorageHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.json.JSONObject;

/**
 * Every field is final and assigned exactly once in the constructor, so the graph cannot be
 * rewired after construction. The fields are public so that code holding this component can pull
 * any provider directly, without going through the overridden accessors.
 */
public final class AppComponent extends BaseAdComponent {
   public final AppComponent2 parentComponent;
   /**
    * One ExecutorModule instance is shared by the three listener entries built at 164, 269 and
    * 288. It is created in the field initializer, so it already exists when the constructor body
    * hands it to those factories.
    */
   public final ExecutorModule scopeCache = new ExecutorModule(3);
   public final ViewModule owner;
   public final ConfigModule config;
   /**
    * Passed only to StorageHandleFactory at 385, together with the resource pool source.
    */
   public final StorageModule holder;
   /**
    * Passed only to ResourcePoolFactory at 383.
    */
   public final PoolModule pool;
   public final Source<ServiceHandle> serviceHandleProvider;
   public final Source<RequestInfo> requestInfoProvider;
   public final Source<JSONObject> configJsonProvider;
   public final Source<ConfigSnapshot> configSnapshotProvider;
   public final Source<ConfigState> configStateProvider;
   public final Source<JSONObject> derivedConfigJsonProvider;
   public final Source<Signals> signalsProvider;
   public final Source<SignalCollector> signalCollectorProvider;
   public final Source<SignalCache> signalCacheProvider;
   public final Source<SignalManager> signalManagerProvider;
   public final Source<Set<ListenerEntry<ClickListener>>> signalClickListeners;
   /**
    * Declared as a raw Source because the device listener built at 162 feeds two entries with
    * different listener types: the click entry at 164 and the reward entry at 269.
    */
   public final Source deviceListenerProvider;
   public final Source<ListenerEntry<ClickListener>> deviceClickListener;
   public final Source<Set<ListenerEntry<ClickListener>>> clickListeners;
   public final Source<ClickDispatcher> clickDispatcherProvider;
   public final Source<EventMonitor> eventMonitorProvider;
   public final Source<ListenerEntry<ImpressionListener>> monitorImpressionListener;
   public final Source<RequestTarget> requestTargetProvider;
   public final Source<RequestParams> requestParamsProvider;
   public final Source<RequestAssembler> requestAssemblerProvider;
   public final Source<View> viewProvider;
   public final Source<AdController> adControllerProvider;
   public final Source<ListenerEntry<ImpressionListener>> controllerImpressionListener;
   public final Source<Set<ListenerEntry<ImpressionListener>>> impressionListeners;
   public final Source<ImpressionDispatcher> impressionDispatcherProvider;
   public final Source<ContentFetcher> contentFetcherProvider;
   public final Source<ContentRenderer> contentRendererProvider;
   public final Source<ListenerEntry<LoadListener>> contentLoadListener;
   public final Source<ListenerEntry<LoadListener>> monitorLoadListener;
   public final Source<ListenerEntry<LoadListener>> controllerLoadListener;
   public final Source<Set<ListenerEntry<LoadListener>>> loadListeners;
   public final Source<LoadDispatcher> loadDispatcherProvider;
   public final Source<Set<ListenerEntry<LifecycleListener>>> signalLifecycleListeners;
   public final Source<ListenerEntry<LifecycleListener>> contentLifecycleListener;
   public final Source<ListenerEntry<LifecycleListener>> monitorLifecycleListener;
   public final Source<ListenerEntry<ScreenListener>> monitorScreenListener;
   public final Source<ScreenMonitor> screenMonitorProvider;
   public final Source<ListenerEntry<ScreenListener>> screenMonitorListener;
   public final Source<Set<ListenerEntry<ScreenListener>>> screenListeners;
   public final Source<ScreenDispatcher> screenDispatcherProvider;
   public final Source<ListenerEntry<LifecycleListener>> screenLifecycleListener;
   public final Source<ListenerEntry<LifecycleListener>> controllerLifecycleListener;
   public final Source<ViewContainer> viewContainerProvider;
   public final Source<ContainerConfig> containerConfigProvider;
   public final Source<ListenerEntry<LifecycleListener>> containerLifecycleListener;
   public final Source<Set<ListenerEntry<LifecycleListener>>> lifecycleListeners;
   public final Source<LifecycleDispatcher> lifecycleDispatcherProvider;
   public final Source<MetadataListener> metadataListenerProvider;
   public final Source<ListenerEntry<MetadataListener>> metadataListenerEntry;
   public final Source<Set<ListenerEntry<MetadataListener>>> metadataListeners;
   public final Source<MetadataDispatcher> metadataDispatcherProvider;
   public final Source<ListenerEntry<RewardListener>> deviceRewardListener;
   public final Source<ListenerEntry<RewardListener>> controllerRewardListener;
   public final Source<Set<ListenerEntry<RewardListener>>> rewardListeners;
   public final Source<RewardDispatcher> rewardDispatcherProvider;
   public final Source<ImpressionTracker> impressionTrackerProvider;
   public final Source<ListenerEntry<VisibilityListener>> trackerVisibilityListener;
   public final Source<ListenerEntry<VisibilityListener>> monitorVisibilityListener;
   public final Source<Set<ListenerEntry<VisibilityListener>>> visibilityListeners;
   public final Source<VisibilityDispatcher> visibilityDispatcherProvider;
   public final Source<Set<ListenerEntry<PlaybackController.Listener>>> playbackListeners;
   public final Source<PlaybackDispatcher> playbackDispatcherProvider;
   public final Source<ListenerEntry<OverlayListener>> contentOverlayListener;
   public final Source<Set<ListenerEntry<OverlayListener>>> overlayListeners;
   public final Source<OverlayDispatcher> overlayDispatcherProvider;
   public final Source<ListenerEntry<ShowListener>> monitorShowListener;
   public final Source<ListenerEntry<ShowListener>> controllerShowListener;
   public final Source<Set<ListenerEntry<ShowListener>>> showListeners;
   public final Source<ShowDispatcher> showDispatcherProvider;
   public final Source<ListenerEntry<FailureListener>> contentFailureListener;
   public final Source<Set<ListenerEntry<FailureListener>>> failureListeners;
   public final Source<FailureDispatcher> failureDispatcherProvider;
   public final Source<String> requestIdProvider;
   public final Source<RequestContext> requestContextProvider;
   public final Source<Set<ListenerEntry<DisposeListener>>> disposeListeners;
   public final Source<DisposeDispatcher> disposeDispatcherProvider;
   public final Source<AdInstance> adInstanceProvider;
   public final Source<ConfigValue> configValueProvider;
   public final Source<ConfigReporter> configReporterProvider;
   public final Source<Set<ListenerEntry<AttachListener>>> signalAttachListeners;
   public final Source<Set<ListenerEntry<AttachListener>>> attachListeners;
   public final Source<AttachDispatcher> attachDispatcherProvider;
   public final Source<AdLoader> loaderProvider;
   public final Source<ConfigBinding> configBindingProvider;
   public final Source<Signals> flaggedSignalsProvider;
   public final Source<SignalUploader> signalUploaderProvider;
   public final Source<RenderScheduler> renderSchedulerProvider;
   public final Source<RenderMonitor> renderMonitorProvider;
   public final Source<ContainerMeasurer> containerMeasurerProvider;
   public final Source<ContainerMetrics> containerMetricsProvider;
   public final Source<RenderHost> renderHostProvider;
   public final Source<DisplayController> displayControllerProvider;
   public final Source<TapHandler> tapHandlerProvider;
   public final Source<SwipeHandler> swipeHandlerProvider;
   public final Source<ScrollHandler> scrollHandlerProvider;
   public final Source<FocusHandler> focusHandlerProvider;
   public final Source<ResizeHandler> resizeHandlerProvider;
   public final Source<ViewProbe> viewProbeProvider;
   public final Source<EventAggregator> eventAggregatorProvider;
   /**
    * This second attach-dispatcher source is built without the attach listener set (see 379). It
    * is distinct from attachDispatcherProvider and is read only by the upload coordinator.
    */
   public final Source<AttachDispatcher> contextAttachDispatcherProvider;
   public final Source<UploadCoordinator> uploadCoordinatorProvider;
   public final Source<ResourcePool> resourcePoolProvider;
   public final Source<StorageHandle> storageHandleProvider;
   public final Source<Set<ListenerEntry<CompletionListener>>> completionListeners;
   public final Source<CompletionDispatcher> completionDispatcherProvider;
   public final Source<AdOrchestrator> adOrchestratorProvider;

   /**
    * requestModule is not stored. Only the request info, target, params and id factories read it.
    * Statement order is load-bearing: each factory receives this.someField as an argument, and a
    * field read before its assignment line yields null. Moving a line above any of its inputs
    * therefore passes null into that factory. parentComponent.coreComponent and every parent
    * provider named below must already be set when this runs.
    */
   public AppComponent(AppComponent2 parentComponent, RequestModule requestModule, ViewModule owner, ConfigModule config) {
      this.parentComponent = parentComponent;
      this.owner = owner;
      this.config = config;
      this.holder = new StorageModule(2);
      this.pool = new PoolModule(2);
      CoreComponent core = parentComponent.coreComponent;
      // This is the wrapping rule repeated throughout the constructor. A source goes into
      // CachedSource unless it already is one, so no source is ever wrapped twice. Raw Source
      // locals let either branch of the conditional be assigned to the generic field. The compiler
      // only warns here, so a factory that yields the wrong type fails later at a use site with
      // ClassCastException.
      Source serviceHandle = new UnarySourceFactory(core.serviceRegistryProvider, 2);
      Object unset = CachedSource.UNSET;
      this.serviceHandleProvider = serviceHandle instanceof CachedSource ? serviceHandle : new CachedSource<>(serviceHandle);
      // Request info, config JSON, request target, params and id are assigned as bare factories,
      // without the CachedSource wrapper. Request info is the input most widely shared in this
      // graph.
      this.requestInfoProvider = new RequestInfoFactory(requestModule);
      this.configJsonProvider = new ConfigJsonFactory(config);
      // Config flows in one chain: request info plus config JSON give the snapshot (144), the
      // snapshot plus config gives the state (146), and the state plus config gives the derived
      // JSON (147). Each stage must be assigned before the next one reads it.
      Source configSnapshot = new PairedSourceFactory(this.requestInfoProvider, this.configJsonProvider, 6);
      this.configSnapshotProvider = configSnapshot instanceof CachedSource ? configSnapshot : new CachedSource<>(configSnapshot);
      this.configStateProvider = new ConfigStateFactory(config, this.configSnapshotProvider);
      Source derivedConfigJson = new ConfigDerivedFactory(config, this.configStateProvider, 0);
      this.derivedConfigJsonProvider = derivedConfigJson instanceof CachedSource ? derivedConfigJson : new CachedSource<>(derivedConfigJson);
      // This shared flags instance is used twice: here for request-bound signals, and again at 351
      // for the clock-only flagged signals.
      SignalFlags signalFlags = SignalFlagsHolder.INSTANCE;
      // Signals combine request info, the core clock, derived config JSON and the flags. They feed
      // the collector (152) and the cache (155), and both of those feed the signal manager at 157.
      Source signals = new QuadSourceFactory(this.requestInfoProvider, core.clockProvider, this.derivedConfigJsonProvider, signalFlags, 0);
      this.signalsProvider = signals instanceof CachedSource ? signals : new CachedSource<>(signals);
      Source signalCollector = new JoinedSourceFactory(parentComponent.contextProvider, this.signalsProvider, 4);
      this.signalCollectorProvider = signalCollector instanceof CachedSource ? signalCollector : new CachedSource<>(signalCollector);
      SignalCodec signalCodec = SignalCodecHolder.INSTANCE;
      Source signalCache = new TripleSourceFactory(this.signalsProvider, this.serviceHandleProvider, signalCodec, 4);
      this.signalCacheProvider = signalCache instanceof CachedSource ? signalCache : new CachedSource<>(signalCache);
      // The signal manager needs both the collector and the cache, so it can only be built after
      // 153 and 156. It is the input to the click, lifecycle and attach listener sets at 160, 219
      // and 340.
      Source signalManager = new QuintupleSourceFactory(this.serviceHandleProvider, this.signalCollectorProvider, core.executorProvider, this.signalCacheProvider, core.trackerProvider, 1);
      this.signalManagerProvider = signalManager instanceof CachedSource ? signalManager : new CachedSource<>(signalManager);
      // A singleton source for the main executor. It is passed raw to most factories, and cast to
      // Source only at 185 and 360.
      MainExecutorSource mainExecutor = MainExecutorSourceHolder.INSTANCE;
      // The same three inputs, manager, main executor and derived JSON, appear again at 219 and
      // 340. Only the trailing int differs, and the three calls produce the click, lifecycle and
      // attach listener sets respectively.
      Source signalClickListeners = new TripleSourceFactory(this.signalManagerProvider, mainExecutor, this.derivedConfigJsonProvider, 6);
      this.signalClickListeners = signalClickListeners instanceof CachedSource ? signalClickListeners : new CachedSource<>(signalClickListeners);
      // This device listener is built from the application context, request info and core device
      // info. Its single source is then wrapped into two listener entries, one for clicks (164)
      // and one for rewards (269).
      Source deviceListener = new TripleSourceFactory(parentComponent.applicationContextProvider, this.requestInfoProvider, core.deviceInfoProvider, 18);
      this.deviceListenerProvider = deviceListener instanceof CachedSource ? deviceListener : new CachedSource<>(deviceListener);
      Source deviceClickListener = new ListenerEntryFactory(this.scopeCache, this.deviceListenerProvider);
      this.deviceClickListener = deviceClickListener instanceof CachedSource ? deviceClickListener : new CachedSource<>(deviceClickListener);
      int defaultCapacity = SetSource.DEFAULT_CAPACITY;
      // The capacities match what is added: 1 single entry (the device click listener) and 3 whole
      // sets (two from the parent plus the signal click set).
      ArrayList clickItems = new ArrayList<>(1);
      ArrayList clickCollections = new ArrayList<>(3);
      clickCollections.add(parentComponent.firstClickListenerSet);
      clickCollections.add(parentComponent.secondClickListenerSet);
      clickCollections.add(this.signalClickListeners);
      clickItems.add(this.deviceClickListener);
      // SetSource takes single-entry sources first and whole-set sources second. The click set
      // therefore merges one local entry with two parent sets and one local set.
      this.clickListeners = new SetSource<>(clickItems, clickCollections);
      Source clickDispatcher = new ListenerSetFactory(this.clickListeners, 4);
      this.clickDispatcherProvider = clickDispatcher instanceof CachedSource ? clickDispatcher : new CachedSource<>(clickDispatcher);
      // The event monitor comes from a holder singleton that is already a Source. The instanceof
      // check keeps it from being wrapped twice if that singleton is itself a CachedSource. The
      // monitor later feeds impression, load, lifecycle, screen, visibility and show entries, as
      // well as the ad instance.
      Source eventMonitor = EventMonitorHolder.INSTANCE;
      this.eventMonitorProvider = eventMonitor instanceof CachedSource ? eventMonitor : new CachedSource<>(eventMonitor);
      Source monitorImpressionListener = new LinkedSourceFactory(this.eventMonitorProvider, core.executorProvider, 3);
      this.monitorImpressionListener = monitorImpressionListener instanceof CachedSource ? monitorImpressionListener : new CachedSource<>(monitorImpressionListener);
      this.requestTargetProvider = new RequestTargetFactory(requestModule);
      this.requestParamsProvider = new RequestParamsFactory(requestModule);
      // The request assembler must exist before the ad controller at 185, which takes it as one of
      // its twelve inputs.
      Source requestAssembler = new QuadSourceFactory(core.networkMonitorProvider, core.sessionManagerProvider, this.requestInfoProvider, this.requestParamsProvider, 28);
      this.requestAssemblerProvider = requestAssembler instanceof CachedSource ? requestAssembler : new CachedSource<>(requestAssembler);
      // The view source reads from the owning ViewModule. It is assigned bare and must be set
      // before 185 reads it.
      this.viewProvider = (Source) new ViewSourceFactory(owner);
      // The ad controller draws on the parent, the core and local request sources. The
      // controller-based listener entries at 187, 206, 239, 271 and 313 are all built from this
      // one field.
      Source adController = new AdControllerFactory(parentComponent.contextProvider, (Source) mainExecutor, core.executorProvider, core.scheduledExecutorProvider, this.requestTargetProvider, this.requestInfoProvider, parentComponent.privacySettingsProvider, this.requestAssemblerProvider, this.viewProvider, core.taskRunnerProvider, parentComponent.webBridgeProvider, core.storageAccessProvider);
      this.adControllerProvider = adController instanceof CachedSource ? adController : new CachedSource<>(adController);
      // The controller entries are stored without the CachedSource wrapper, unlike the
      // monitor-based entries beside them.
      this.controllerImpressionListener = (Source) new JoinedSourceFactory(this.adControllerProvider, mainExecutor, 6);
      // Sized for what follows: 3 single entries (the parent's impression listener, the monitor
      // entry and the controller entry) and 2 parent impression sets.
      ArrayList impressionItems = new ArrayList<>(3);
      ArrayList impressionCollections = new ArrayList<>(2);
      impressionItems.add(parentComponent.impressionListener);
      impressionCollections.add(parentComponent.firstImpressionListenerSet);
      impressionCollections.add(parentComponent.secondImpressionListenerSet);
      impressionItems.add(this.monitorImpressionListener);
      impressionItems.add(this.controllerImpressionListener);
      this.impressionListeners = new SetSource<>(impressionItems, impressionCollections);
      Source impressionDispatcher = new UnarySourceFactory(this.impressionListeners, 7);
      this.impressionDispatcherProvider = impressionDispatcher instanceof CachedSource ? impressionDispatcher : new CachedSource<>(impressionDispatcher);
      // The content fetcher and renderer are built from largely the same context, request and
      // network inputs. The renderer also takes identity info and the app identifier.
      Source contentFetcher = new SextupleSourceFactory(parentComponent.contextProvider, core.preferenceStoreProvider, core.downloaderProvider, this.requestTargetProvider, this.requestInfoProvider, core.networkMonitorProvider, 1);
      this.contentFetcherProvider = contentFetcher instanceof CachedSource ? contentFetcher : new CachedSource<>(contentFetcher);
      Source contentRenderer = new SevenfoldSourceFactory(parentComponent.contextProvider, core.preferenceStoreProvider, this.requestTargetProvider, this.requestInfoProvider, core.networkMonitorProvider, core.identityInfoProvider, parentComponent.appIdentifierProvider, 2);
      this.contentRendererProvider = contentRenderer instanceof CachedSource ? contentRenderer : new CachedSource<>(contentRenderer);
      // The fetcher, main executor and renderer trio recurs at 221, 304 and 321. With different
      // trailing ints, these four calls yield the content-side load, lifecycle, overlay and
      // failure entries.
      Source contentLoadListener = new TripleSourceFactory(this.contentFetcherProvider, mainExecutor, this.contentRendererProvider, 15);
      this.contentLoadListener = contentLoadListener instanceof CachedSource ? contentLoadListener : new CachedSource<>(contentLoadListener);
      Source monitorLoadListener = new PairedSourceFactory(this.eventMonitorProvider, core.executorProvider, 3);
      this.monitorLoadListener = monitorLoadListener instanceof CachedSource ? monitorLoadListener : new CachedSource<>(monitorLoadListener);
      this.controllerLoadListener = (Source) new LinkedSourceFactory(this.adControllerProvider, mainExecutor, 1);
      // Holds 5 single entries (two from the parent, plus the content, monitor and controller
      // entries) and 2 parent load sets.
      ArrayList loadItems = new ArrayList<>(5);
      ArrayList loadCollections = new ArrayList<>(2);
      loadItems.add(parentComponent.firstLoadListener);
      loadItems.add(parentComponent.secondLoadListener);
      loadCollections.add(parentComponent.firstLoadListenerSet);
      loadCollections.add(parentComponent.secondLoadListenerSet);
      loadItems.add(this.contentLoadListener);
      loadItems.add(this.monitorLoadListener);
      loadItems.add(this.controllerLoadListener);
      this.loadListeners = new SetSource<>(loadItems, loadCollections);
      Source loadDispatcher = new UnarySourceFactory(this.loadListeners, 6);
      this.loadDispatcherProvider = loadDispatcher instanceof CachedSource ? loadDispatcher : new CachedSource<>(loadDispatcher);
      Source signalLifecycleListeners = new TripleSourceFactory(this.signalManagerProvider, mainExecutor, this.derivedConfigJsonProvider, 5);
      this.signalLifecycleListeners = signalLifecycleListeners instanceof CachedSource ? signalLifecycleListeners : new CachedSource<>(signalLifecycleListeners);
      Source contentLifecycleListener = new TripleSourceFactory(this.contentFetcherProvider, mainExecutor, this.contentRendererProvider, 16);
      this.contentLifecycleListener = contentLifecycleListener instanceof CachedSource ? contentLifecycleListener : new CachedSource<>(contentLifecycleListener);
      Source monitorLifecycleListener = new PairedSourceFactory(this.eventMonitorProvider, core.executorProvider, 4);
      this.monitorLifecycleListener = monitorLifecycleListener instanceof CachedSource ? monitorLifecycleListener : new CachedSource<>(monitorLifecycleListener);
      Source monitorScreenListener = new LinkedSourceFactory(this.eventMonitorProvider, core.executorProvider, 5);
      this.monitorScreenListener = monitorScreenListener instanceof CachedSource ? monitorScreenListener : new CachedSource<>(monitorScreenListener);
      // The screen monitor singleton is also passed straight to the display controller at 375.
      Source screenMonitor = ScreenMonitorHolder.INSTANCE;
      this.screenMonitorProvider = screenMonitor instanceof CachedSource ? screenMonitor : new CachedSource<>(screenMonitor);
      this.screenMonitorListener = (Source) new LinkedSourceFactory(this.screenMonitorProvider, mainExecutor, 9);
      ArrayList screenItems = new ArrayList<>(2);
      ArrayList screenCollections = new ArrayList<>(1);
      screenCollections.add(parentComponent.screenListenerSet);
      screenItems.add(this.monitorScreenListener);
      screenItems.add(this.screenMonitorListener);
      this.screenListeners = new SetSource<>(screenItems, screenCollections);
      // The screen dispatcher combines the screen listener set with request info. At 238 it is
      // itself turned into a lifecycle listener, so lifecycle events reach the screen dispatcher
      // through the lifecycle set.
      Source screenDispatcher = new LinkedSourceFactory(this.screenListeners, this.requestInfoProvider, 6);
      this.screenDispatcherProvider = screenDispatcher instanceof CachedSource ? screenDispatcher : new CachedSource<>(screenDispatcher);
      this.screenLifecycleListener = new PairedSourceFactory(this.screenDispatcherProvider, mainExecutor, 0);
      this.controllerLifecycleListener = (Source) new LinkedSourceFactory(this.adControllerProvider, mainExecutor, 2);
      // The view container is a bare factory over the owning ViewModule. The container config,
      // render host, handlers, display controller and loader all read it.
      this.viewContainerProvider = new ViewContainerFactory(owner);
      Source containerConfig = new LinkedSourceFactory(this.viewContainerProvider, this.configStateProvider, 10);
      this.containerConfigProvider = containerConfig instanceof CachedSource ? containerConfig : new CachedSource<>(containerConfig);
      // This reuses the factory class from 147, this time over the container config rather than
      // the config state. The result joins the lifecycle set as a listener.
      this.containerLifecycleListener = (Source) new ConfigDerivedFactory(config, this.containerConfigProvider, 1);
      // Sized for 7 single entries (two parent entries, plus content, monitor, screen, controller
      // and container) and 3 sets (two parent sets plus the signal lifecycle set).
      ArrayList lifecycleItems = new ArrayList<>(7);
      ArrayList lifecycleCollections = new ArrayList<>(3);
      lifecycleItems.add(parentComponent.firstLifecycleListener);
      lifecycleItems.add(parentComponent.secondLifecycleListener);
      lifecycleCollections.add(parentComponent.firstLifecycleListenerSet);
      lifecycleCollections.add(parentComponent.secondLifecycleListenerSet);
      lifecycleCollections.add(this.signalLifecycleListeners);
      lifecycleItems.add(this.contentLifecycleListener);
      lifecycleItems.add(this.monitorLifecycleListener);
      lifecycleItems.add(this.screenLifecycleListener);
      lifecycleItems.add(this.controllerLifecycleListener);
      lifecycleItems.add(this.containerLifecycleListener);
      this.lifecycleListeners = new SetSource<>(lifecycleItems, lifecycleCollections);
      Source lifecycleDispatcher = new ListenerSetFactory(this.lifecycleListeners, 3);
      this.lifecycleDispatcherProvider = lifecycleDispatcher instanceof CachedSource ? lifecycleDispatcher : new CachedSource<>(lifecycleDispatcher);
      // The metadata listener is built from request info and the core session manager. Its entry
      // at 261 is combined with the parent's metadata set.
      Source metadataListener = new LinkedSourceFactory(this.requestInfoProvider, core.sessionManagerProvider, 7);
      this.metadataListenerProvider = metadataListener instanceof CachedSource ? metadataListener : new CachedSource<>(metadataListener);
      this.metadataListenerEntry = (Source) new PairedSourceFactory(this.metadataListenerProvider, mainExecutor, 1);
      ArrayList metadataItems = new ArrayList<>(1);
      ArrayList metadataCollections = new ArrayList<>(1);
      metadataCollections.add(parentComponent.metadataListenerSet);
      metadataItems.add(this.metadataListenerEntry);
      this.metadataListeners = new SetSource<>(metadataItems, metadataCollections);
      Source metadataDispatcher = new UnarySourceFactory(this.metadataListeners, 13);
      this.metadataDispatcherProvider = metadataDispatcher instanceof CachedSource ? metadataDispatcher : new CachedSource<>(metadataDispatcher);
      // The device listener from 162 is wrapped again here, this time as a reward entry scoped
      // through the shared scopeCache.
      Source deviceRewardListener = new ScopedListenerEntryFactory(this.scopeCache, this.deviceListenerProvider, 1);
      this.deviceRewardListener = deviceRewardListener instanceof CachedSource ? deviceRewardListener : new CachedSource<>(deviceRewardListener);
      this.controllerRewardListener = (Source) new JoinedSourceFactory(this.adControllerProvider, mainExecutor, 7);
      // Holds 6 single entries (four parent reward listeners, plus the device and controller
      // entries) and 3 parent reward sets. The interleaved add calls do not change which sources
      // end up in each list.
      ArrayList rewardItems = new ArrayList<>(6);
      ArrayList rewardCollections = new ArrayList<>(3);
      rewardItems.add(parentComponent.firstRewardListener);
      rewardItems.add(parentComponent.secondRewardListener);
      rewardItems.add(parentComponent.thirdRewardListener);
      rewardCollections.add(parentComponent.firstRewardListenerSet);
      rewardCollections.add(parentComponent.secondRewardListenerSet);
      rewardCollections.add(parentComponent.thirdRewardListenerSet);
      rewardItems.add(parentComponent.fourthRewardListener);
      rewardItems.add(this.deviceRewardListener);
      rewardItems.add(this.controllerRewardListener);
      this.rewardListeners = new SetSource<>(rewardItems, rewardCollections);
      Source rewardDispatcher = new ListenerSetFactory(this.rewardListeners, 5);
      this.rewardDispatcherProvider = rewardDispatcher instanceof CachedSource ? rewardDispatcher : new CachedSource<>(rewardDispatcher);
      // The impression tracker is built on the impression dispatcher, and its scoped entry at 288
      // joins the visibility set. Impression dispatching therefore has to be wired before
      // visibility.
      Source impressionTracker = new UnarySourceFactory(this.impressionDispatcherProvider, 5);
      this.impressionTrackerProvider = impressionTracker instanceof CachedSource ? impressionTracker : new CachedSource<>(impressionTracker);
      this.trackerVisibilityListener = new ScopedListenerEntryFactory(this.scopeCache, this.impressionTrackerProvider, 0);
      Source monitorVisibilityListener = new JoinedSourceFactory(this.eventMonitorProvider, core.executorProvider, 9);
      this.monitorVisibilityListener = monitorVisibilityListener instanceof CachedSource ? monitorVisibilityListener : new CachedSource<>(monitorVisibilityListener);
      ArrayList visibilityItems = new ArrayList<>(2);
      ArrayList visibilityCollections = new ArrayList<>(1);
      visibilityCollections.add(parentComponent.visibilityListenerSet);
      visibilityItems.add(this.trackerVisibilityListener);
      visibilityItems.add(this.monitorVisibilityListener);
      this.visibilityListeners = new SetSource<>(visibilityItems, visibilityCollections);
      Source visibilityDispatcher = new ListenerSetFactory(this.visibilityListeners, 7);
      this.visibilityDispatcherProvider = visibilityDispatcher instanceof CachedSource ? visibilityDispatcher : new CachedSource<>(visibilityDispatcher);
      // The playback set has no local entries: its item list is empty, and the only listeners come
      // from the parent's playback set.
      ArrayList playbackCollections = new ArrayList<>(1);
      playbackCollections.add(parentComponent.playbackListenerSet);
      this.playbackListeners = new SetSource<>(Collections.emptyList(), playbackCollections);
      Source playbackDispatcher = new PlaybackDispatcherFactory(this.playbackListeners);
      this.playbackDispatcherProvider = playbackDispatcher instanceof CachedSource ? playbackDispatcher : new CachedSource<>(playbackDispatcher);
      Source contentOverlayListener = new TripleSourceFactory(this.contentFetcherProvider, mainExecutor, this.contentRendererProvider, 14);
      this.contentOverlayListener = contentOverlayListener instanceof CachedSource ? contentOverlayListener : new CachedSource<>(contentOverlayListener);
      // This is the reverse of playback: the overlay and failure sets have single entries only,
      // with an empty list of parent sets.
      ArrayList overlayItems = new ArrayList<>(1);
      overlayItems.add(this.contentOverlayListener);
      this.overlayListeners = new SetSource<>(overlayItems, Collections.emptyList());
      Source overlayDispatcher = new ListenerSetFactory(this.overlayListeners, 8);
      this.overlayDispatcherProvider = overlayDispatcher instanceof CachedSource ? overlayDispatcher : new CachedSource<>(overlayDispatcher);
      Source monitorShowListener = new JoinedSourceFactory(this.eventMonitorProvider, core.executorProvider, 8);
      this.monitorShowListener = monitorShowListener instanceof CachedSource ? monitorShowListener : new CachedSource<>(monitorShowListener);
      this.controllerShowListener = (Source) new PairedSourceFactory(this.adControllerProvider, mainExecutor, 2);
      ArrayList showItems = new ArrayList<>(2);
      ArrayList showCollections = new ArrayList<>(1);
      showCollections.add(parentComponent.showListenerSet);
      showItems.add(this.monitorShowListener);
      showItems.add(this.controllerShowListener);
      this.showListeners = new SetSource<>(showItems, showCollections);
      // The show dispatcher is assigned bare. The failure dispatcher at 326 takes it together with
      // the failure set, so it must be assigned first.
      this.showDispatcherProvider = new ShowDispatcherFactory(this.showListeners);
      Source contentFailureListener = new TripleSourceFactory(this.contentFetcherProvider, mainExecutor, this.contentRendererProvider, 13);
      this.contentFailureListener = contentFailureListener instanceof CachedSource ? contentFailureListener : new CachedSource<>(contentFailureListener);
      ArrayList failureItems = new ArrayList<>(1);
      failureItems.add(this.contentFailureListener);
      this.failureListeners = new SetSource<>(failureItems, Collections.emptyList());
      Source failureDispatcher = new TripleSourceFactory(this.showDispatcherProvider, this.failureListeners, mainExecutor, 19);
      this.failureDispatcherProvider = failureDispatcher instanceof CachedSource ? failureDispatcher : new CachedSource<>(failureDispatcher);
      this.requestIdProvider = new RequestIdFactory(requestModule);
      // The request context combines request info, the request id, the parent's display info and
      // the request params. The ad instance at 336 reads it.
      this.requestContextProvider = new RequestContextFactory(this.requestInfoProvider, this.requestIdProvider, parentComponent.displayInfoProvider, this.requestParamsProvider);
      ArrayList disposeItems = new ArrayList<>(1);
      ArrayList disposeCollections = new ArrayList<>(1);
      disposeCollections.add(parentComponent.disposeListenerSet);
      disposeItems.add(parentComponent.disposeListener);
      // The dispose set merges one parent entry with one parent set. No local listener is added.
      this.disposeListeners = new SetSource<>(disposeItems, disposeCollections);
      this.disposeDispatcherProvider = new DisposeDispatcherFactory(this.disposeListeners);
      // The ad instance pulls together the click and reward dispatchers, the response parser, the
      // request context, the event monitor and the dispose dispatcher. All of these must be
      // assigned above this line.
      this.adInstanceProvider = new AdInstanceFactory(this.requestTargetProvider, this.requestInfoProvider, this.clickDispatcherProvider, this.rewardDispatcherProvider, parentComponent.responseParserProvider, this.requestContextProvider, this.eventMonitorProvider, this.disposeDispatcherProvider);
      this.configValueProvider = new ConfigValueFactory(config);
      // The config reporter pairs a config value with the core tracker. The loader at 348 takes it
      // as an input.
      Source configReporter = new PairedSourceFactory(this.configValueProvider, core.trackerProvider, 7);
      this.configReporterProvider = configReporter instanceof CachedSource ? configReporter : new CachedSource<>(configReporter);
      Source signalAttachListeners = new TripleSourceFactory(this.signalManagerProvider, mainExecutor, this.derivedConfigJsonProvider, 7);
      this.signalAttachListeners = signalAttachListeners instanceof CachedSource ? signalAttachListeners : new CachedSource<>(signalAttachListeners);
      ArrayList attachCollections = new ArrayList<>(2);
      attachCollections.add(parentComponent.attachListenerSet);
      attachCollections.add(this.signalAttachListeners);
      // The attach set has no single entries: it is formed only from the parent attach set and the
      // signal attach set built at 340.
      this.attachListeners = new SetSource<>(Collections.emptyList(), attachCollections);
      Source attachDispatcher = new TripleSourceFactory(parentComponent.applicationContextProvider, this.attachListeners, this.requestInfoProvider, 20);
      this.attachDispatcherProvider = attachDispatcher instanceof CachedSource ? attachDispatcher : new CachedSource<>(attachDispatcher);
      // The loader takes sixteen sources, including the lifecycle and load dispatchers, the config
      // reporter and the attach dispatcher. That is why it comes after all the listener wiring.
      Source loader = new CompositeSourceFactory(parentComponent.applicationContextProvider, parentComponent.layoutInspectorProvider, this.configJsonProvider, this.configValueProvider, this.viewContainerProvider, core.taskRunnerProvider, this.lifecycleDispatcherProvider, this.loadDispatcherProvider, this.requestInfoProvider, core.clockProvider, parentComponent.userStateProvider, this.signalManagerProvider, this.configReporterProvider, core.trackerProvider, this.attachDispatcherProvider, core.sessionManagerProvider, 0);
      this.loaderProvider = loader instanceof CachedSource ? loader : new CachedSource<>(loader);
      // The config binding depends on the loader. Both the render scheduler at 355 and the display
      // controller read this binding.
      this.configBindingProvider = new ConfigBindingFactory(config, this.loaderProvider);
      // Unlike the signals at 150, these flagged signals use only the clock and the flags, with no
      // request info or config. The signal uploader at 353 builds on them.
      Source flaggedSignals = new PairedSourceFactory(core.clockProvider, signalFlags, 5);
      this.flaggedSignalsProvider = flaggedSignals instanceof CachedSource ? flaggedSignals : new CachedSource<>(flaggedSignals);
      Source signalUploader = new QuadSourceFactory(this.flaggedSignalsProvider, core.executorProvider, parentComponent.applicationContextProvider, core.trackerProvider, 6);
      this.signalUploaderProvider = signalUploader instanceof CachedSource ? signalUploader : new CachedSource<>(signalUploader);
      // The render scheduler and the render monitor (356) both read the parent's render queue and
      // the config value. The scheduler also takes the signal uploader and the config binding.
      // Both are assigned bare.
      this.renderSchedulerProvider = (Source) new QuadSourceFactory(parentComponent.renderQueueProvider, this.configValueProvider, this.signalUploaderProvider, this.configBindingProvider, 7);
      this.renderMonitorProvider = (Source) new PairedSourceFactory(parentComponent.renderQueueProvider, this.configValueProvider, 8);
      // The measurer is assigned bare. Only the metrics source built from it is wrapped, and both
      // the render host and the display controller read those metrics.
      this.containerMeasurerProvider = new ContainerMeasurerFactory(this.viewContainerProvider);
      Source containerMetrics = new UnarySourceFactory(this.containerMeasurerProvider, 16);
      this.containerMetricsProvider = containerMetrics instanceof CachedSource ? containerMetrics : new CachedSource<>(containerMetrics);
      // The render host must exist before the resize handler at 371 and the display controller at
      // 375, since both take it as input.
      this.renderHostProvider = new RenderHostFactory(parentComponent.appInfoProvider, parentComponent.userStateProvider, this.configStateProvider, this.viewContainerProvider, this.renderSchedulerProvider, this.renderMonitorProvider, core.executorProvider, (Source) mainExecutor, this.containerMetricsProvider);
      // The display controller is wired later, because the handlers below depend on it.
      this.displayControllerProvider = new DelegateSource<>();
      // The tap, swipe and scroll handlers share the same three inputs, differing only by their
      // trailing int. They receive the DelegateSource object itself, not a built controller, so
      // constructing them here does not need the controller yet.
      Source tapHandler = new TripleSourceFactory(this.requestIdProvider, this.displayControllerProvider, this.viewContainerProvider, 25);
      this.tapHandlerProvider = tapHandler instanceof CachedSource ? tapHandler : new CachedSource<>(tapHandler);
      Source swipeHandler = new TripleSourceFactory(this.requestIdProvider, this.displayControllerProvider, this.viewContainerProvider, 24);
      this.swipeHandlerProvider = swipeHandler instanceof CachedSource ? swipeHandler : new CachedSource<>(swipeHandler);
      Source scrollHandler = new TripleSourceFactory(this.requestIdProvider, this.displayControllerProvider, this.viewContainerProvider, 26);
      this.scrollHandlerProvider = scrollHandler instanceof CachedSource ? scrollHandler : new CachedSource<>(scrollHandler);
      Source focusHandler = new LinkedSourceFactory(this.displayControllerProvider, this.viewContainerProvider, 11);
      this.focusHandlerProvider = focusHandler instanceof CachedSource ? focusHandler : new CachedSource<>(focusHandler);
      // The resize handler needs both the render host and the delegate display controller.
      Source resizeHandler = new QuadSourceFactory(parentComponent.contextProvider, this.viewContainerProvider, this.renderHostProvider, this.displayControllerProvider, 8);
      this.resizeHandlerProvider = resizeHandler instanceof CachedSource ? resizeHandler : new CachedSource<>(resizeHandler);
      // The probe factory is stored unwrapped. The same object is passed directly to the display
      // controller below.
      ViewProbeFactory viewProbe = new ViewProbeFactory(owner, parentComponent.contextProvider, parentComponent.userStateProvider);
      this.viewProbeProvider = viewProbe;
      // The display controller takes nineteen inputs, including every handler built above and the
      // same viewProbe instance. This is where the cycle closes.
      Source displayController = new DisplayControllerFactory(this.adInstanceProvider, core.executorProvider, this.viewContainerProvider, this.configBindingProvider, this.renderHostProvider, this.configStateProvider, parentComponent.layoutInspectorProvider, this.tapHandlerProvider, this.swipeHandlerProvider, this.scrollHandlerProvider, this.focusHandlerProvider, this.resizeHandlerProvider, viewProbe, core.taskRunnerProvider, core.clockProvider, parentComponent.contextProvider, this.containerMetricsProvider, this.screenMonitorProvider, core.crashReporterProvider);
      // Fills the delegate created earlier, so the handlers' reference to
      // displayControllerProvider now resolves to the wrapped controller source. Because this runs
      // before the constructor returns, the delegate is set by the time any caller can reach the
      // handlers.
      DelegateSource.setDelegate(this.displayControllerProvider, displayController instanceof CachedSource ? displayController : new CachedSource<>(displayController));
      // The event aggregator combines the load, impression and visibility dispatchers with the
      // parent tracking config and event logger, plus request info and params.
      Source eventAggregator = new SevenfoldSourceFactory(this.loadDispatcherProvider, this.impressionDispatcherProvider, parentComponent.trackingConfigProvider, this.visibilityDispatcherProvider, parentComponent.eventLoggerProvider, this.requestInfoProvider, this.requestParamsProvider, 0);
      this.eventAggregatorProvider = eventAggregator instanceof CachedSource ? eventAggregator : new CachedSource<>(eventAggregator);
      // This attach dispatcher is built from the application context and request info only, with
      // no listener set. It is distinct from attachDispatcherProvider at 346.
      Source contextAttachDispatcher = new JoinedSourceFactory(parentComponent.applicationContextProvider, this.requestInfoProvider, 10);
      this.contextAttachDispatcherProvider = contextAttachDispatcher instanceof CachedSource ? contextAttachDispatcher : new CachedSource<>(contextAttachDispatcher);
      Source uploadCoordinator = new TripleSourceFactory(core.executorProvider, this.signalUploaderProvider, this.contextAttachDispatcherProvider, 22);
      this.uploadCoordinatorProvider = uploadCoordinator instanceof CachedSource ? uploadCoordinator : new CachedSource<>(uploadCoordinator);
      // The resource pool is built on the pool module from the field initializer. The storage
      // handle at 385 is built on the holder module plus this pool, so the pool must come first.
      Source resourcePool = new ResourcePoolFactory(this.pool, parentComponent.applicationContextProvider, core.clockProvider, this.requestInfoProvider, core.buildInfoProvider);
      this.resourcePoolProvider = resourcePool instanceof CachedSource ? resourcePool : new CachedSource<>(resourcePool);
      Source storageHandle = new StorageHandleFactory(this.holder, parentComponent.applicationContextProvider, this.resourcePoolProvider);
      this.storageHandleProvider = storageHandle instanceof CachedSource ? storageHandle : new CachedSource<>(storageHandle);
      ArrayList completionCollections = new ArrayList<>(1);
      completionCollections.add(parentComponent.completionListenerSet);
      // The completion set, like playback and attach, has no local entries: only the parent
      // completion set feeds it.
      this.completionListeners = new SetSource<>(Collections.emptyList(), completionCollections);
      Source completionDispatcher = new UnarySourceFactory(this.completionListeners, 9);
      this.completionDispatcherProvider = completionDispatcher instanceof CachedSource ? completionDispatcher : new CachedSource<>(completionDispatcher);
      // The orchestrator is built last because it reads the storage handle, the resource pool and
      // the completion dispatcher, which are all assigned just above. It also takes the load,
      // impression, visibility and attach dispatchers and the signal manager.
      Source adOrchestrator = new CompositeSourceFactory(this.loadDispatcherProvider, this.impressionDispatcherProvider, parentComponent.trackingConfigProvider, this.visibilityDispatcherProvider, parentComponent.eventLoggerProvider, core.executorProvider, this.attachDispatcherProvider, this.signalManagerProvider, this.storageHandleProvider, this.resourcePoolProvider, core.taskRunnerProvider, this.completionDispatcherProvider, core.networkMonitorProvider, core.sessionManagerProvider, core.downloaderProvider, core.identityInfoProvider, 1);
      this.adOrchestratorProvider = adOrchestrator instanceof CachedSource ? adOrchestrator : new CachedSource<>(adOrchestrator);
   }

   @Override
   public final DisplayController currentState() {
      // Resolves through the DelegateSource, so the result depends on setDelegate having run. The
      // constructor always does that before returning, so a call on a constructed instance reaches
      // the CachedSource-wrapped controller source.
      return this.displayControllerProvider.get();
   }

   @Override
   public final ClickDispatcher getFilterProvider() {
      throw null;
   }

   @Override
   public final AdSettings getSettings() {
      throw null;
   }

   @Override
   public final AdHandler getHandler() {
      throw null;
   }
}
