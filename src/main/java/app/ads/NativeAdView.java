/*
 * Ad presentation backed by an Android view and a web view. It answers size, height,
 * video-controller and impression queries from injected parts and from response data held by the
 * parent class. applyAdSize records a size only after pushing it to the web view and container,
 * and getAdSize prefers that recorded size over response data. destroy queues a DestroyTask on the
 * injected executor before running the parent's teardown.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.Executor;

import sizes.SizeConverter;
import tasks.DestroyTask;

public final class NativeAdView extends AdPresentation {

    public NativeAdView(
            AdComponents webSettingsDefaults,
            Context context,
            AdDimensions defaultSize,
            View view,
            AdWebView adWebView,
            VideoSource videoSource,
            VideoState videoController,
            ImpressionNotifier impressionNotifier,
            LazyValue<AdSizeSignal> adSizeProvider,
            Executor executor
    ) {
        super(webSettingsDefaults);
        this.context = context;
        this.view = view;
        this.adWebView = adWebView;
        this.defaultSize = defaultSize;
        this.videoSource = videoSource;
        this.videoController = videoController;
        this.impressionNotifier = impressionNotifier;
        this.adSizeProvider = adSizeProvider;
        this.executor = executor;
    }

    @Override
    public final void applyAdSize(ViewGroup view, AdSizeSpec size) {
        // Nothing is recorded when either the container or the web view is null, so getAdSize
        // keeps falling back to response data.
        if (view != null && adWebView != null) {
            adWebView.setAdSize(SizeUtils.fromSpec(size));
            view.setMinimumHeight(size.height);
            view.setMinimumWidth(size.width);
            adSize = size;
        }
    }

    @Override
    public final void destroy() {
        // The DestroyTask runs on the executor, so it may execute after super.destroy() has
        // returned.
        executor.execute(new DestroyTask(this));
        super.destroy();
    }

    @Override
    public final AdDimensions getAdSize() {
        if (adSize != null) {
            return SizeConverter.toDimensions(adSize);
        }

        // without a "FirstParty" tag the size is taken from the view
        if (responseInfo.checkFirstParty) {
            // Null tags are skipped, and the first matching tag wins. The fallback view dimensions
            // read 0 until the view has been laid out.
            for (String tag : responseInfo.tags) {
                if (tag != null && tag.contains("FirstParty")) {
                    return responseInfo.sizes.get(0);
                }
            }
            return new AdDimensions(view.getWidth(), view.getHeight(), false);
        }

        // With checkFirstParty off, the first response size is returned unconditionally; an empty
        // sizes list throws IndexOutOfBoundsException.
        return responseInfo.sizes.get(0);
    }

    @Override
    public final int getAdHeight() {
        Flag<Boolean> heightCheck = Flags.heightCheck;
        Configuration settings = Configuration.INSTANCE;
        // Height is forced to 0 only when heightCheck is on, the response defers its height, and
        // the override flag is off. Every other combination returns the metadata height.
        if (settings.flags.get(heightCheck).booleanValue() && responseInfo.heightDeferred) {
            Flag<Boolean> heightCheckOverride = Flags.heightCheckOverride;
            if (!settings.flags.get(heightCheckOverride).booleanValue()) {
                return 0;
            }
        }
        return ((ResponseMetadata) components.response.metadata).height;
    }

    @Override
    public final VideoControllerHandle getVideoController() {
        try {
            // A ServiceException from the video source is swallowed and reported as null, so
            // callers must handle a missing controller.
            return videoSource.videoController();
        } catch (ServiceException ignored) {
            return null;
        }
    }

    @Override
    public final AdDimensions getDefaultSize() {
        return defaultSize;
    }

    @Override
    public final void notifyImpression() {
        impressionNotifier.notifyImpression();
    }

    @Override
    public final View getView() {
        return view;
    }

    public final AdWebView adWebView;
    public final VideoSource videoSource;
    public final VideoState videoController;
    public final AdDimensions defaultSize;
    public final Context context;
    public final View view;
    public final ImpressionNotifier impressionNotifier;
    public final LazyValue<AdSizeSignal> adSizeProvider;
    public final Executor executor;
    /**
     * Null until applyAdSize succeeds with both a container and a web view.
     */
    public AdSizeSpec adSize;
}
