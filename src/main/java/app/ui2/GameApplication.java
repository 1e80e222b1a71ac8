/*
 * Application base class that publishes itself through a static instance and keeps app-wide static
 * state such as preferences and the game engine, so code without a Context can reach them.
 * Subclasses supply the home and game fragments, the scoreboard and activity attachment. onCreate
 * creates the ad view model and starts ad initialization. getAppContext only works after onCreate
 * has set the instance.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;

import com.briteren.android.twentynine.R;
import com.briteren.android.cards.AppPreferences;

import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import app.bridge.BiddingGameVariant;
import app.engine.Game;
import billing.RemoveAdsViewModel;
import formatting.PlayLogFormatter;
import stats.StatisticsStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class GameApplication extends MultiDexApplication {

    public static final Logger LOG = LoggerFactory.getLogger(GameApplication.class);

    public static GameApplication instance;
    public static AppPreferences preferences;
    public static BiddingGameVariant gameEngine;
    public static Gson playerProfile;

    public RemoveAdsViewModel adManager;

    /**
     * Before onCreate runs, instance is null and this throws NullPointerException.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public abstract Fragment homeFragment();

    public abstract Fragment gameFragment();

    public abstract StatisticsStore createScoreboard(Game game);

    public abstract void attachActivity(Activity a);

    /**
     * The default ignores the game and builds the formatter from the strings alone.
     */
    public PlayLogFormatter createRequest(Game g, String[] strings) {
        return new PlayLogFormatter(strings);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // store the instance
        instance = this;
        this.adManager = new RemoveAdsViewModel(this);

        // set up ads
        String adAppId = getString(R.string.google_ad_app_id);
        LOG.debug("setting up ads: {}", adAppId);
        Context applicationContext = getApplicationContext();
        AdsListener listener = AdsListener.INSTANCE;
        // AdsListener ignores the completion callback, so startup does not wait on ad
        // initialization.
        MobileAds.initialize(applicationContext, listener);

        // load AsyncTask early, failures are ignored
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
        }
    }
}
