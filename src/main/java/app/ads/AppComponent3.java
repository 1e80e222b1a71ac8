/*
 * Builds the object graph behind this ad component. The constructor creates each Source field from
 * the parent component's sources, the user store, the settings and fields built earlier in the
 * same constructor. getTheme is the only method here that pulls a value out of that graph.
 * Listeners for each event kind are gathered by CombinedSetSource from single-entry sources and
 * whole-set sources, and each combined set feeds an emitter factory. The pending map, the id
 * counter and the cache registry belong to this instance and are handed to the factories that use
 * them, so those factories share one instance per component.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * Extends AdComponent and overrides only getTheme. Every field is final and is set during
 * construction, either by an initializer or by the constructor.
 */
public final class AppComponent3 extends AdComponent {
    /**
     * Built straight from the user store, with no CachedSource guard. Many later factories take it
     * as an input, among them the request cache, the ad bundle, the cookie jar, the token store,
     * the pixel tracker, the session data and the bridge.
     */
    public final Source<UserConfig> configProvider;
    public final Source<ListenerEntry<FetchListener>> mainRequests;
    /**
     * Declared as a raw Source, so the raw ThreeInputFactory result can be assigned without a
     * cast. It is read by the main fetch request and by the first lifecycle request.
     */
    public final Source contextProvider;
    /**
     * Kept so that later statements can reach the parent's sources. The constructor reads the
     * parent both through the parameter and through this field.
     */
    public final ParentComponent parentComponent;
    /**
     * Passed only to SessionDataFactory.
     */
    public final IdCounter idCounter;
    /**
     * Field initializers run before the constructor body, so this map exists when the body hands
     * it to PairFactory for mainRequests and to both PendingFactory instances. Those three sources
     * all share this one map.
     */
    public final collect.PendingMap pendingMap = new collect.PendingMap(3);
    public final Source<JSONObject> jsonSource;
    public final Source<HttpClient> httpClient;
    public final Source<RequestCache> requestCache;
    public final Source<LoaderCache> loaderCache;
    public final Source<ResultHolder> resultProvider;
    public final Source<Dispatcher> dispatcher;
    /**
     * Built from the dispatcher, the shared default factory and the JSON source. It is merged into
     * the fetch listener set next to the parent's two fetch listener sets.
     */
    public final Source<Set<ListenerEntry<FetchListener>>> remoteSet;
    /**
     * Not put through the CachedSource guard. The fetch emitter factory takes it as its only
     * source input.
     */
    public final Source<Set<ListenerEntry<FetchListener>>> mergedSet;
    public final Source<FetchEmitter> fetchProvider;
    public final Source<AdClient> clientProvider;
    public final Source<ListenerEntry<ThirdPartyListener>> localRequests;
    public final Source<AdController> adProvider2;
    public final Source<ListenerEntry<ThirdPartyListener>> localResponses;
    public final Source<Set<ListenerEntry<ThirdPartyListener>>> localSet;
    public final Source<ThirdPartyEmitter> thirdPartyProvider;
    public final Source<Session> sessionProvider;
    public final Source<UserInfo> userSource;
    public final Source<AdBundle> bundleProvider;
    public final Source<View> viewProvider;
    public final Source<CookieJar> cookieProvider;
    public final Source<TokenStore> tokenProvider;
    public final Source<ListenerEntry<CaptureListener>> captureA;
    public final Source<ListenerEntry<CaptureListener>> captureB;
    public final Source<ListenerEntry<CaptureListener>> captureC;
    public final Source<Set<ListenerEntry<CaptureListener>>> captureSet;
    public final Source<LayoutEmitter> layoutProvider;
    public final Source<ListenerEntry<PageListener>> pageRequestA;
    public final Source<ListenerEntry<PageListener>> pageRequestB;
    public final Source<ListenerEntry<TrackListener>> trackRequests;
    public final Source<Set<ListenerEntry<TrackListener>>> trackSet;
    public final Source<TrackEmitter> trackProvider;
    public final Source<ListenerEntry<PageListener>> pageRequestC;
    public final Source<ListenerEntry<PageListener>> pageRequestD;
    public final Source<Set<ListenerEntry<PageListener>>> pageSet;
    public final Source<Set<ListenerEntry<PageListener>>> pageSetB;
    public final Source<ThemeEmitter> themeProvider;
    public final Source<AdEventListener> adSource;
    public final Source<ListenerEntry<AdEventListener>> adRequests;
    public final Source<Set<ListenerEntry<AdEventListener>>> adSet;
    public final Source<AdEventEmitter> adProvider;
    public final Source<ListenerEntry<OutputListener>> outputRequestA;
    public final Source<ListenerEntry<OutputListener>> outputRequestB;
    public final Source<Set<ListenerEntry<OutputListener>>> outputSet;
    public final Source<OutputEmitter> outputProvider;
    public final Source<PixelTracker> pixelProvider;
    public final Source<Set<ListenerEntry<LifecycleListener>>> lifecycleSet;
    public final Source<ListenerEntry<LifecycleListener>> lifecycleRequestA;
    public final Source<ListenerEntry<LifecycleListener>> lifecycleRequestB;
    public final Source<Set<ListenerEntry<LifecycleListener>>> lifecycleSetAll;
    public final Source<LifecycleEmitter> lifecycleProvider;
    public final Source<ConsentTracker> consentProvider;
    public final Source<ListenerEntry<event.AppEventListener>> eventRequests;
    public final Source<ListenerEntry<event.AppEventListener>> eventRequestsB;
    public final Source<Set<ListenerEntry<event.AppEventListener>>> eventSet;
    public final Source<AppEventEmitter> eventProvider;
    public final Source<Set<ListenerEntry<verify.Verifier.Callback>>> verifierSet;
    public final Source<VerifierEmitter> verifierProvider;
    public final Source<ListenerEntry<CacheListener>> cacheRequests;
    public final Source<Set<ListenerEntry<CacheListener>>> cacheSet;
    public final Source<CacheEmitter> cacheProvider;
    public final Source<ListenerEntry<StorageListener>> storageRequestA;
    public final Source<ListenerEntry<StorageListener>> storageRequestB;
    public final Source<Set<ListenerEntry<StorageListener>>> storageSet;
    public final Source<StorageEmitter> storageProvider;
    public final Source<ListenerEntry<PathListener>> pathRequests;
    public final Source<Set<ListenerEntry<PathListener>>> pathSet;
    public final Source<PathEmitter> pathProvider;
    public final Source<Set<ListenerEntry<HookListener>>> hooksSet;
    public final Source<Set<ListenerEntry<HookListener>>> hooksSetB;
    public final Source<Set<ListenerEntry<HookListener>>> hooksSetAll;
    public final Source<BridgeEmitter> bridgeProvider;
    public final Source<SessionData> sessionSource;
    public final Source<handler.RequestHandler> handlerProvider;
    public final Source<Set<ListenerEntry<HandlerListener>>> handlerSet;
    public final Source<HandlerEmitter> handlerProviderB;
    public final Source<RootController> rootProvider;
    public final UserStore userStore;
    /**
     * Read by ViewSource, by the PairFactory behind lifecycleSet and by HookSetFactory.
     */
    public final Settings settings;
    /**
     * Created here and passed only to RequestHandlerFactory.
     */
    public final CacheRegistry cacheRegistry;

    /**
     * Each statement reads fields that are assigned above it. Reading a blank final field by its
     * simple name before it is assigned does not compile, so moving a step means moving its inputs
     * with it.
     */
    public AppComponent3(ParentComponent parent, UserStore userStore, Settings settings) {
        super();
        parentComponent = parent;
        this.userStore = userStore;
        this.settings = settings;
        cacheRegistry = new CacheRegistry(2);
        idCounter = new IdCounter(2);

        configProvider = new UserConfigFactory(userStore);
        Source<Context> baseContext = parent.context;
        Source<AccountQueue> acctQueue = parent.appComponent.accountQueue;
        // ThreeInputFactory is used many times below with different inputs and a different
        // trailing integer each time. This one combines the parent's context, the user config and
        // the parent's account queue.
        Source contextSource = new provider.ThreeInputFactory(baseContext, configProvider, acctQueue, 18);
        Object unsetMarker = CachedSource.UNSET;
        // Most derived sources go through this guard, which wraps the factory in a CachedSource
        // unless it already is one, so no source is wrapped twice. The guard also appears below
        // written as a cast through Object with the branches swapped, and that form picks the same
        // branch.
        contextProvider = !(contextSource instanceof CachedSource) ? new CachedSource<>(contextSource) : contextSource;

        // Joins the shared pending map with the context source to form the single fetch request
        // entry.
        PairFactory mainRf = new PairFactory(pendingMap, contextProvider);
        mainRequests = (Object) mainRf instanceof CachedSource ? (Source<ListenerEntry<FetchListener>>) (Source) mainRf : new CachedSource<>(mainRf);

        Source<TaskRunner> tp = parent.appComponent.taskRunner;
        ListenerSetFactory hcFactory = new ListenerSetFactory(tp, 2);
        // The HTTP client comes from ListenerSetFactory over the parent's task runner. It is read
        // again by the result holder and by the dispatcher, so it has to be built before both.
        httpClient = (Object) hcFactory instanceof CachedSource ? (Source<HttpClient>) (Source) hcFactory : new CachedSource<>(hcFactory);

        EventSetFactory jsonFactory = new EventSetFactory(configProvider, 1);
        jsonSource = (Object) jsonFactory instanceof CachedSource ? (Source<JSONObject>) (Source) jsonFactory : new CachedSource<>(jsonFactory);

        Source<NetworkClient> reqSource = parent.appComponent.networkClient;
        RequestBuilder builder = RequestBuilderHolder.INSTANCE;
        // The alias points at the same guarded JSON source. It is what remoteSet, pageSet and
        // hooksSetB receive.
        Source<JSONObject> jsonRef = jsonSource;
        // The request cache combines the config, the parent's network client, the JSON source and
        // the shared RequestBuilder. Both the loader cache and the result holder read it, so it
        // must come before them.
        SwitchingProvider reqFactory = new SwitchingProvider(configProvider, reqSource, jsonSource, builder, 0);
        requestCache = (Object) reqFactory instanceof CachedSource ? (Source<RequestCache>) (Source) reqFactory : new CachedSource<>(reqFactory);

        Source<Context> appContext = parent.appContext;
        DualFactory loaderFactory = new DualFactory(appContext, requestCache, 4);
        loaderCache = (Object) loaderFactory instanceof CachedSource ? (Source<LoaderCache>) (Source) loaderFactory : new CachedSource<>(loaderFactory);

        ResultFactory resultFactory = ResultFactoryHolder.INSTANCE;
        // The result holder pairs the request cache and the HTTP client with the shared
        // ResultFactory.
        provider.ThreeInputFactory resultSource = new provider.ThreeInputFactory(requestCache, httpClient, resultFactory, 4);
        resultProvider = (Object) resultSource instanceof CachedSource ? (Source<ResultHolder>) (Source) resultSource : new CachedSource<>(resultSource);

        AppComponent4 appComp = parent.appComponent;
        Source<Executor> exec = appComp.executor;
        Source<time.Clock> clock = appComp.clock;
        // The dispatcher takes the HTTP client, the loader cache, the parent's executor, the
        // result holder and the clock. These are the five sources built or fetched above.
        Source loadDispatcher = new DispatcherFactory(httpClient, loaderCache, exec, resultProvider, clock, 1);
        // The same dispatcher source is passed to remoteSet, pageSet, hooksSetB and the root
        // controller.
        dispatcher = !(loadDispatcher instanceof CachedSource) ? new CachedSource<>(loadDispatcher) : loadDispatcher;

        // One DefaultFactory instance is shared by every later factory that takes it.
        DefaultFactory defaultFactory = DefaultFactoryHolder.INSTANCE;
        provider.ThreeInputFactory dispDefault = new provider.ThreeInputFactory(dispatcher, defaultFactory, jsonRef, 6);
        remoteSet = (Object) dispDefault instanceof CachedSource ? (Source<Set<ListenerEntry<FetchListener>>>) (Source) dispDefault : new CachedSource<>(dispDefault);

        int setMarker = CombinedSetSource.SIZE_HINT;
        // The first list takes single-entry sources and the second takes sources that already
        // yield sets, and CombinedSetSource receives them in that order. Here the fetch set
        // gathers one request entry and three sets: two from the parent plus remoteSet.
        List mainList = new ArrayList(1);
        List mapSet = new ArrayList(3);
        mapSet.add(parent.fetchListenerSet1);
        mapSet.add(parent.fetchListenerSet2);
        mainList.add(mainRequests);
        mapSet.add(remoteSet);
        mergedSet = new CombinedSetSource(mainList, mapSet);
        EventSetFactory fetchFactory = new EventSetFactory(mergedSet, 4);
        fetchProvider = (Object) fetchFactory instanceof CachedSource ? (Source<FetchEmitter>) (Source) fetchFactory : new CachedSource<>(fetchFactory);

        Source clientSource = AdClientFactory.INSTANCE;
        // clientProvider goes through the same guard. It feeds the local, event and storage
        // requests directly, and through the client alias below it feeds the capture, page, track
        // and output requests.
        clientProvider = !(clientSource instanceof CachedSource) ? new CachedSource<>(clientSource) : clientSource;

        Source<Executor> pool = parent.appComponent.executor;
        BinaryFactory clientRequest = new BinaryFactory(clientProvider, pool, 3);
        localRequests = (Object) clientRequest instanceof CachedSource ? (Source<ListenerEntry<ThirdPartyListener>>) (Source) clientRequest : new CachedSource<>(clientRequest);

        // Session and user info are read from the user store without the guard. sessionProvider is
        // later passed to the ad controller, the cookie jar and the token store.
        sessionProvider = new SessionFactory(userStore);
        userSource = new UserInfoFactory(userStore);

        AppComponent4 appRef = parent.appComponent;
        Source<AdStats> adStats = appRef.adStats;
        Source<AppLifecycle> lf = appRef.appLifecycle;
        Source<Session> sessionRef = sessionProvider;
        // These aliases are used further down. localRef is how localRequests enters the
        // third-party listener list.
        Source<ListenerEntry<ThirdPartyListener>> localRef = localRequests;
        // The ad bundle combines the parent's ad stats and app lifecycle with the user config and
        // the user info. The ad controller reads it.
        SwitchingProvider bundleFactory = new SwitchingProvider(adStats, lf, configProvider, userSource, 28);
        bundleProvider = (Object) bundleFactory instanceof CachedSource ? (Source<AdBundle>) (Source) bundleFactory : new CachedSource<>(bundleFactory);

        // Built from the settings alone and only cast to the View type, not guarded.
        viewProvider = (Source<View>) (Source) new ViewSource(settings);

        Source<Context> ctx = parent.appContext;
        AppComponent4 appRef2 = parent.appComponent;
        Source<Executor> exec2 = appRef2.executor;
        Source<ScheduledExecutorService> sched = appRef2.scheduler;
        Source<RootInfo> root = parent.rootInfo;
        Source<Monitor> monitor = appRef2.monitor;
        Source<Dispatcher> disp = dispatcher;
        Source<PerfTracker> perf = parent.perfTracker;
        Source<ContextHolder> context = appRef2.contextHolder;
        Source<AdClient> client = clientProvider;
        // The ad controller factory takes twelve sources, drawn from the parent, this component's
        // config, session, bundle and view sources, and the shared default factory. The client and
        // disp aliases taken just above are not among them and are used further down.
        AdControllerFactory adFactory = new AdControllerFactory(ctx, defaultFactory, exec2, sched, sessionRef, configProvider, root, bundleProvider, viewProvider, monitor, perf, context);
        // adProvider2 backs one listener entry in each of five sets: third-party, capture, page,
        // lifecycle and storage.
        adProvider2 = (Object) adFactory instanceof CachedSource ? (Source<AdController>) (Source) adFactory : new CachedSource<>(adFactory);

        DualFactory cachedFactory = new DualFactory(adProvider2, defaultFactory, 6);
        // Only cast to the entry type, without the CachedSource guard.
        localResponses = (Source<ListenerEntry<ThirdPartyListener>>) (Source) cachedFactory;

        List localList = new ArrayList(3);
        List extra = new ArrayList(2);
        localList.add(parent.thirdPartyListener);
        extra.add(parent.thirdPartyListenerSet1);
        extra.add(parent.thirdPartyListenerSet2);
        localList.add(localRef);
        localList.add(localResponses);
        // The third-party set holds the parent's single listener plus the local request and
        // response entries, alongside the parent's two third-party sets.
        localSet = new CombinedSetSource(localList, extra);
        ListenerSetFactory wrapped = new ListenerSetFactory(localSet, 7);
        // The third-party emitter is read by the consent tracker and by the root controller.
        thirdPartyProvider = (Object) wrapped instanceof CachedSource ? (Source<ThirdPartyEmitter>) (Source) wrapped : new CachedSource<>(wrapped);

        Source<Context> appContext2 = parent.appContext;
        AppComponent4 appRef3 = parent.appComponent;
        Source<Identity> sessionRef2 = appRef3.identity;
        Source<EventLog> log = appRef3.eventLog;
        Source<AdStats> adStats2 = appRef3.adStats;
        // The cookie jar takes six sources: the app context, the parent's identity, event log and
        // ad stats, and this component's session and config.
        Source jar = new provider.SixInputFactory(appContext2, sessionRef2, log, sessionRef, configProvider, adStats2, 1);
        cookieProvider = !(jar instanceof CachedSource) ? new CachedSource<>(jar) : jar;

        Source<Context> ctx2 = parent.appContext;
        AppComponent4 appRef4 = parent.appComponent;
        Source<Identity> identity = appRef4.identity;
        Source<AdStats> adStats3 = appRef4.adStats;
        Source<ScreenInfo> screen = appRef4.screenInfo;
        Source<String> key = parent.key;
        Source token = new TokenStoreFactory(ctx2, identity, sessionRef, configProvider, adStats3, screen, key, 2);
        // Together with the cookie jar, the token store is handed as a pair to the capture, page,
        // cache and path request factories. Each of those factories gets its own trailing integer.
        tokenProvider = !(token instanceof CachedSource) ? new CachedSource<>(token) : token;

        Source captureA0 = new provider.ThreeInputFactory(cookieProvider, defaultFactory, tokenProvider, 15);
        captureA = !(captureA0 instanceof CachedSource) ? new CachedSource<>(captureA0) : captureA0;

        Source<Executor> pool2 = parent.appComponent.executor;
        Source captureB0 = new ListenerPairFactory(client, pool2, 3);
        captureB = !(captureB0 instanceof CachedSource) ? new CachedSource<>(captureB0) : captureB0;

        Source captureC0 = new BinaryFactory(adProvider2, defaultFactory, 1);
        // Assigned without the guard.
        captureC = captureC0;

        List captureList = new ArrayList(5);
        List captureExtra = new ArrayList(2);
        captureList.add(parent.captureListener1);
        captureList.add(parent.captureListener2);
        captureExtra.add(parent.captureListenerSet1);
        captureExtra.add(parent.captureListenerSet2);
        captureList.add(captureA);
        captureList.add(captureB);
        captureList.add(captureC);
        // The capture set holds two parent listeners and the three local capture entries, together
        // with the parent's two capture sets. Its emitter, layoutProvider, goes to the root
        // controller.
        captureSet = new CombinedSetSource(captureList, captureExtra);
        ListenerSetFactory layoutFactory = new ListenerSetFactory(captureSet, 6);
        layoutProvider = (Object) layoutFactory instanceof CachedSource ? (Source<LayoutEmitter>) (Source) layoutFactory : new CachedSource<>(layoutFactory);

        Source pageA = new provider.ThreeInputFactory(cookieProvider, defaultFactory, tokenProvider, 16);
        pageRequestA = !(pageA instanceof CachedSource) ? new CachedSource<>(pageA) : pageA;

        Source<Executor> pool3 = parentComponent.appComponent.executor;
        Source pageB = new ListenerPairFactory(client, pool3, 4);
        pageRequestB = !(pageB instanceof CachedSource) ? new CachedSource<>(pageB) : pageB;

        Source<Executor> pool4 = parentComponent.appComponent.executor;
        Source trackA = new BinaryFactory(client, pool4, 5);
        // The only local track entry, built from the client and the parent's executor.
        trackRequests = !(trackA instanceof CachedSource) ? new CachedSource<>(trackA) : trackA;

        List trackList = new ArrayList(1);
        List trackExtra = new ArrayList(1);
        trackExtra.add(parentComponent.trackListenerSet);
        trackList.add(trackRequests);
        // Merges that one entry with the parent's track listener set.
        trackSet = new CombinedSetSource(trackList, trackExtra);

        Source trackC = new BinaryFactory(trackSet, configProvider, 6);
        // The track emitter feeds pageRequestC and outputRequestB, so the page and output sets
        // both depend on the track set.
        trackProvider = !(trackC instanceof CachedSource) ? new CachedSource<>(trackC) : trackC;

        ListenerPairFactory pageC = new ListenerPairFactory(trackProvider, defaultFactory, 0);
        pageRequestC = pageC;

        BinaryFactory pageD = new BinaryFactory(adProvider2, defaultFactory, 2);
        pageRequestD = (Source<ListenerEntry<PageListener>>) (Source) pageD;

        // Takes the same three inputs as remoteSet and hooksSetB; only the trailing integer
        // differs.
        provider.ThreeInputFactory pageSetA = new provider.ThreeInputFactory(disp, defaultFactory, jsonRef, 5);
        pageSet = (Object) pageSetA instanceof CachedSource ? (Source<Set<ListenerEntry<PageListener>>>) (Source) pageSetA : new CachedSource<>(pageSetA);

        List pageList = new ArrayList(6);
        List pageExtra = new ArrayList(3);
        pageList.add(parentComponent.pageListener1);
        pageList.add(parentComponent.pageListener2);
        pageExtra.add(parentComponent.pageListenerSet1);
        pageExtra.add(parentComponent.pageListenerSet2);
        pageList.add(pageRequestA);
        pageList.add(pageRequestB);
        pageList.add(pageRequestC);
        pageList.add(pageRequestD);
        pageExtra.add(pageSet);
        // The page set holds two parent listeners and four local entries, together with the
        // parent's two page sets and pageSet. Its emitter is themeProvider, which getTheme
        // returns.
        pageSetB = new CombinedSetSource(pageList, pageExtra);

        EventSetFactory themeFactory = new EventSetFactory(pageSetB, 3);
        themeProvider = (Object) themeFactory instanceof CachedSource ? (Source<ThemeEmitter>) (Source) themeFactory : new CachedSource<>(themeFactory);

        Source<AppLifecycle> lifecycle = parentComponent.appComponent.appLifecycle;
        Source adA = new BinaryFactory(configProvider, lifecycle, 7);
        // Built from the config and the parent's app lifecycle. Its single entry is merged with
        // the parent's ad event set below.
        adSource = !(adA instanceof CachedSource) ? new CachedSource<>(adA) : adA;

        ListenerPairFactory adReq = new ListenerPairFactory(adSource, defaultFactory, 1);
        adRequests = (Source<ListenerEntry<AdEventListener>>) (Source) adReq;

        List adList = new ArrayList(1);
        List adExtra = new ArrayList(1);
        adExtra.add(parentComponent.adEventListenerSet);
        adList.add(adRequests);
        adSet = new CombinedSetSource(adList, adExtra);

        ListenerSetFactory adFactory0 = new ListenerSetFactory(adSet, 13);
        adProvider = (Object) adFactory0 instanceof CachedSource ? (Source<AdEventEmitter>) (Source) adFactory0 : new CachedSource<>(adFactory0);

        Source<Executor> pool5 = parentComponent.appComponent.executor;
        Source outA = new BinaryFactory(client, pool5, 4);
        outputRequestA = !(outA instanceof CachedSource) ? new CachedSource<>(outA) : outA;

        BinaryFactory outB = new BinaryFactory(trackProvider, defaultFactory, 0);
        outputRequestB = outB;

        List outList = new ArrayList(2);
        List outExtra = new ArrayList(1);
        outExtra.add(parentComponent.outputListenerSet);
        outList.add(outputRequestA);
        outList.add(outputRequestB);
        // The output set holds the client-based entry and the track-based entry, together with the
        // parent's output set.
        outputSet = new CombinedSetSource(outList, outExtra);

        ListenerSetFactory outFactory = new ListenerSetFactory(outputSet, 8);
        outputProvider = (Object) outFactory instanceof CachedSource ? (Source<OutputEmitter>) (Source) outFactory : new CachedSource<>(outFactory);

        // The pixel tracker combines the config with the theme and output emitters, so both must
        // exist first. With the settings, the pixel tracker then yields lifecycleSet and hooksSet.
        Source pixelA = new provider.ThreeInputFactory(configProvider, themeProvider, outputProvider, 11);
        pixelProvider = !(pixelA instanceof CachedSource) ? new CachedSource<>(pixelA) : pixelA;

        Source lfSetA = new PairFactory(settings, pixelProvider);
        // A raw PairFactory assigned without the guard.
        lifecycleSet = lfSetA;

        // The second source sharing pendingMap, this time paired with the context source.
        Source lfReqA = new PendingFactory(pendingMap, contextProvider, 1);
        lifecycleRequestA = !(lfReqA instanceof CachedSource) ? new CachedSource<>(lfReqA) : lfReqA;

        DualFactory lfReqB = new DualFactory(adProvider2, defaultFactory, 7);
        lifecycleRequestB = (Source<ListenerEntry<LifecycleListener>>) (Source) lfReqB;

        List lfList = new ArrayList(6);
        List lfExtra = new ArrayList(4);
        lfList.add(parentComponent.lifecycleListener1);
        lfList.add(parentComponent.lifecycleListener2);
        lfList.add(parentComponent.lifecycleListener3);
        lfExtra.add(parentComponent.lifecycleListenerSet1);
        lfExtra.add(parentComponent.lifecycleListenerSet2);
        lfExtra.add(parentComponent.lifecycleListenerSet3);
        lfList.add(parentComponent.lifecycleListener4);
        lfExtra.add(lifecycleSet);
        lfList.add(lifecycleRequestA);
        lfList.add(lifecycleRequestB);
        // The lifecycle set holds four parent listeners and two local entries, together with three
        // parent sets and lifecycleSet. Each list keeps the order of its own add calls, even
        // though the two lists are filled in turns.
        lifecycleSetAll = new CombinedSetSource(lfList, lfExtra);

        EventSetFactory lfFactory = new EventSetFactory(lifecycleSetAll, 5);
        lifecycleProvider = (Object) lfFactory instanceof CachedSource ? (Source<LifecycleEmitter>) (Source) lfFactory : new CachedSource<>(lfFactory);

        ListenerSetFactory consentFactory = new ListenerSetFactory(thirdPartyProvider, 5);
        // Consent comes from the third-party emitter. eventRequests then pairs it with the shared
        // pending map.
        consentProvider = (Object) consentFactory instanceof CachedSource ? (Source<ConsentTracker>) (Source) consentFactory : new CachedSource<>(consentFactory);

        PendingFactory eventReqA = new PendingFactory(pendingMap, consentProvider, 0);
        eventRequests = eventReqA;

        Source<Executor> pool6 = parentComponent.appComponent.executor;
        Source eventB = new DualFactory(clientProvider, pool6, 9);
        eventRequestsB = !(eventB instanceof CachedSource) ? new CachedSource<>(eventB) : eventB;

        List eventList = new ArrayList(2);
        List eventExtra = new ArrayList(1);
        eventExtra.add(parentComponent.appEventListenerSet);
        eventList.add(eventRequests);
        eventList.add(eventRequestsB);
        eventSet = new CombinedSetSource(eventList, eventExtra);

        EventSetFactory eventFactory = new EventSetFactory(eventSet, 7);
        eventProvider = (Object) eventFactory instanceof CachedSource ? (Source<AppEventEmitter>) (Source) eventFactory : new CachedSource<>(eventFactory);

        List verifyList = Collections.emptyList();
        List verifyExtra = new ArrayList(1);
        verifyExtra.add(parentComponent.verifierCallbackSet);
        // No single entries here, only the parent's verifier callback set.
        verifierSet = new CombinedSetSource(verifyList, verifyExtra);
        VerifierEmitterFactory verifyFactory = new VerifierEmitterFactory(verifierSet);
        verifierProvider = (Object) verifyFactory instanceof CachedSource ? (Source<VerifierEmitter>) (Source) verifyFactory : new CachedSource<>(verifyFactory);

        Source cacheReqA = new provider.ThreeInputFactory(cookieProvider, defaultFactory, tokenProvider, 14);
        cacheRequests = !(cacheReqA instanceof CachedSource) ? new CachedSource<>(cacheReqA) : cacheReqA;

        List cacheList = new ArrayList(1);
        List cacheExtra = Collections.emptyList();
        cacheList.add(cacheRequests);
        // Exactly one entry and an empty list of sets.
        cacheSet = new CombinedSetSource(cacheList, cacheExtra);

        EventSetFactory cacheFactory = new EventSetFactory(cacheSet, 8);
        cacheProvider = (Object) cacheFactory instanceof CachedSource ? (Source<CacheEmitter>) (Source) cacheFactory : new CachedSource<>(cacheFactory);

        Source<Executor> pool7 = parentComponent.appComponent.executor;
        Source storageReqA = new DualFactory(clientProvider, pool7, 8);
        storageRequestA = !(storageReqA instanceof CachedSource) ? new CachedSource<>(storageReqA) : storageReqA;

        ListenerPairFactory storageReqB = new ListenerPairFactory(adProvider2, defaultFactory, 2);
        storageRequestB = (Source<ListenerEntry<StorageListener>>) (Source) storageReqB;

        List storageList = new ArrayList(2);
        List storageExtra = new ArrayList(1);
        storageExtra.add(parentComponent.storageListenerSet);
        storageList.add(storageRequestA);
        storageList.add(storageRequestB);
        storageSet = new CombinedSetSource(storageList, storageExtra);

        StorageEmitterFactory storageProvider0 = new StorageEmitterFactory(storageSet);
        // Assigned without the guard; the path emitter reads it.
        storageProvider = storageProvider0;

        Source pathReqA = new provider.ThreeInputFactory(cookieProvider, defaultFactory, tokenProvider, 13);
        pathRequests = !(pathReqA instanceof CachedSource) ? new CachedSource<>(pathReqA) : pathReqA;

        List pathList = new ArrayList(1);
        List pathExtra = Collections.emptyList();
        pathList.add(pathRequests);
        pathSet = new CombinedSetSource(pathList, pathExtra);

        // The path emitter joins the storage emitter, the one-entry path set and the default
        // factory.
        Source pathFactory = new provider.ThreeInputFactory(storageProvider, pathSet, defaultFactory, 19);
        pathProvider = !(pathFactory instanceof CachedSource) ? new CachedSource<>(pathFactory) : pathFactory;

        HookSetFactory hookFactory1 = new HookSetFactory(settings, pixelProvider);
        hooksSet = (Source<Set<ListenerEntry<HookListener>>>) (Source) hookFactory1;

        Source hookReq = new provider.ThreeInputFactory(dispatcher, defaultFactory, jsonRef, 7);
        hooksSetB = !(hookReq instanceof CachedSource) ? new CachedSource<>(hookReq) : hookReq;

        List hooksList = new ArrayList(3);
        List hooksExtra = Collections.emptyList();
        hooksList.add(parentComponent.hookListenerSet);
        hooksList.add(hooksSet);
        hooksList.add(hooksSetB);
        // Every hook input is a set source, so the list holding them goes second, with an empty
        // first list. The handler set below is built the same way.
        hooksSetAll = new CombinedSetSource(hooksExtra, hooksList);

        // The bridge combines the parent's context with all hook sets and the config.
        Source bridgeFactory = new provider.ThreeInputFactory(parentComponent.context, hooksSetAll, configProvider, 20);
        bridgeProvider = !(bridgeFactory instanceof CachedSource) ? new CachedSource<>(bridgeFactory) : bridgeFactory;

        Source<NetworkClient> httpClient2 = parentComponent.appComponent.networkClient;
        Source<session.SessionClient> sessionClient = parentComponent.appComponent.sessionClient;
        // The session data source is the only reader of idCounter. It also takes the parent's
        // context, network client and session client, plus the config.
        SessionDataFactory sessionFactory = new SessionDataFactory(idCounter, parentComponent.context, httpClient2, configProvider, sessionClient);
        sessionSource = (Object) sessionFactory instanceof CachedSource ? (Source<SessionData>) (Source) sessionFactory : new CachedSource<>(sessionFactory);

        // Request handling takes the shared cache registry, the context and the session data.
        RequestHandlerFactory handlerFactory1 = new RequestHandlerFactory(cacheRegistry, parentComponent.context, sessionSource);
        handlerProvider = (Object) handlerFactory1 instanceof CachedSource ? (Source<handler.RequestHandler>) (Source) handlerFactory1 : new CachedSource<>(handlerFactory1);

        List handlerList = new ArrayList(1);
        List handlerExtra = Collections.emptyList();
        handlerList.add(parentComponent.handlerListenerSet);
        // Holds only the parent's handler listener set.
        handlerSet = new CombinedSetSource(handlerExtra, handlerList);

        ListenerSetFactory handlerFactory2 = new ListenerSetFactory(handlerSet, 9);
        handlerProviderB = (Object) handlerFactory2 instanceof CachedSource ? (Source<HandlerEmitter>) (Source) handlerFactory2 : new CachedSource<>(handlerFactory2);

        Source<HandlerRegistry> handlerAll = parentComponent.handlerRegistry;
        Source<ConsentState> consent = parentComponent.consentState;
        Source<Executor> exec3 = parentComponent.appComponent.executor;
        Source<Monitor> monitor2 = parentComponent.appComponent.monitor;
        Source<AdStats> adStats4 = parentComponent.appComponent.adStats;
        Source<AppLifecycle> lf2 = parentComponent.appComponent.appLifecycle;
        Source<EventLog> log2 = parentComponent.appComponent.eventLog;
        Source<ScreenInfo> screen2 = parentComponent.appComponent.screenInfo;
        // Built last because it reads emitters and services created above: layout, third-party,
        // event, bridge and both handler sources, the dispatcher and the session data. It also
        // reads the parent's handler registry, consent state and shared services.
        RootControllerFactory rootFactory = new RootControllerFactory(
            layoutProvider, thirdPartyProvider, handlerAll, eventProvider,
            consent, exec3, bridgeProvider, dispatcher, handlerProvider,
            sessionSource, monitor2, handlerProviderB, adStats4, lf2, log2, screen2, 1
        );
        rootProvider = (Object) rootFactory instanceof CachedSource ? (Source<RootController>) (Source) rootFactory : new CachedSource<>(rootFactory);
    }

    /**
     * Returns what themeProvider yields. That source is the EventSetFactory over the merged page
     * listener set, and it may be wrapped by the CachedSource guard.
     */
    @Override
    public final ThemeEmitter getTheme() {
        return themeProvider.get();
    }
}
