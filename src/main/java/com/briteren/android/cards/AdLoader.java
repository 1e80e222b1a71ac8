package com.briteren.android.cards;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.briteren.android.cards.layout.Analytics;
import com.briteren.android.twentynine.R;

import app.ui2.AdHolder;
import app.ui2.GameApplication;

/**
 * Ad display of one activity, built by BaseGameActivity.updateAdsState for the current ad choice:
 * it keeps one interstitial ad loaded, which the play screen shows between hands (at most one a
 * minute, see InterstitialAdCallback).
 */
public class AdLoader implements AdHolder {

    public static final Logger LOG = LoggerFactory.getLogger(AdLoader.class);

    public final BaseGameActivity activity;
    public final Analytics analytics = Analytics.getInstance();
    public final AudioManager audioManager;

    public boolean active;
    public boolean initialized;
    public boolean loading;

    /** The loaded ad not yet shown; null while none is loaded. */
    public InterstitialAd interstitialAd;
    /** SystemClock.elapsedRealtime() before which no ad is shown. */
    public long nextAdTime;
    /** Run once when the shown ad is closed. */
    public Runnable onAdClosed;

    public AdLoader(BaseGameActivity activity) {
        this.activity = activity;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    public void initialize() {
        LOG.debug("initialize ads: choice {} consent {}", GameApplication.preferences.getAdChoice(),
                GameApplication.preferences.getAdConsent());
        initialized = true;
        loadAd();
    }

    /** The ad choice without audio mutes the music stream while the ad is shown. */
    public boolean isAdMuted() {
        return GameApplication.preferences.getAdChoice() == AppPreferences.AdChoice.INTERSTITIAL;
    }

    public boolean isTimeToShow() {
        return SystemClock.elapsedRealtime() >= nextAdTime;
    }

    /** Requests an interstitial unless one is loaded or on its way. */
    public void loadAd() {
        if (interstitialAd != null || loading) {
            return;
        }
        loading = true;
        AdRequest.Builder builder = new AdRequest.Builder();
        if (GameApplication.preferences.getAdConsent() == AppPreferences.AdConsent.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        InterstitialAd.load(activity, activity.getString(R.string.google_ad_interstitial_unit_id), builder.build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        LOG.debug("interstitial ad loaded");
                        loading = false;
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        LOG.debug("interstitial ad failed to load {}", error.getMessage());
                        loading = false;
                    }
                });
    }
}
