/*
 * Reacts to full-screen ad events for an AdLoader. On dismissal it logs, unmutes music if the
 * loader reports muted, reloads, sets the next allowed ad time and runs a one-shot close action.
 * On a show or a show failure it drops the current ad and loads another.
 */
package app.ui2;

import android.media.AudioManager;
import android.os.SystemClock;

import analytics.AnalyticsLogger;
import com.briteren.android.cards.AdLoader;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAdCallback extends FullScreenContentCallback {

    public final AdLoader helper;

    public InterstitialAdCallback(AdLoader helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdLoader.LOG.debug("interstitial ad dismissed");
        helper.analytics.logEvent("ad_interstitial_closed");

        if (helper.isAdMuted()) {
            helper.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        // The next ad is requested before the delay is set and before the close action runs.
        helper.loadAd();
        // No further interstitial for one minute.
        helper.nextAdTime = SystemClock.elapsedRealtime() + 60000L;
        // The action is cleared after it runs, so a later dismissal cannot run it again; a missing
        // action is only logged.
        if (helper.onAdClosed != null) {
            helper.onAdClosed.run();
            helper.onAdClosed = null;
        } else {
            AnalyticsLogger.log("InterstitialAdHelper", "ad closed runnable null");
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(
            AdError adError) {
        AdLoader.LOG.debug("interstitial ad failed to show {}",
                adError.getMessage());
        helper.analytics.logEvent("ad_interstitial_failed_to_show");
        // The failed ad is dropped before loadAd, so the loader no longer holds it.
        helper.interstitialAd = null;
        helper.loadAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AdLoader.LOG.debug("interstitial ad show success");
        // A shown ad is not kept; the loader drops it and starts loading the next one at once.
        helper.interstitialAd = null;
        helper.loadAd();
    }
}
