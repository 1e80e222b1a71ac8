/*
 * Base activity for the card-game screens, joining the game-services connection, sound, ad
 * consent, ad display, options menu, immersive mode and settings analytics. onCreate builds the
 * SoundManager, ConnectionManager and ActionTracker and may start a consent-information request.
 * onStart attaches this activity to the ConnectionManager and gives the SoundManager a new
 * MediaPlayer; onStop releases that player and detaches again. The ConnectionManager's activity
 * field is non-null only between those two calls, and onActivityResult relies on that. onResume
 * logs every option to analytics, then applies immersive mode, the window background, the screen
 * orientation and the current ad state.
 */
package com.briteren.android.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import base.BaseActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.consent.ConsentInformation;
import com.briteren.android.twentynine.R;
import com.briteren.android.twentynine.OptionsStore;
import com.briteren.android.cards.layout.Analytics;

import analytics.AnalyticsLogger;

import app.dispatch.LifecycleCallback;
import app.bridge.BiddingGameVariant;
import app.ui2.AdHolder;
import app.ui2.ActionTracker;
import app.ui2.ConfirmClickListener;
import app.ui2.ConsentListener;
import app.ui2.DismissClickListener;
import app.ui2.GameApplication;
import app.ui2.GameClientHolder;
import app.ui2.SoundManager;

import ui.colorlist.ColorDrawableProvider;

import h5.u_2;

import i5.p_2;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * As a ConnectionManager.Listener it is registered in onStart and removed in onStop; showProgress
 * below is one of the callbacks it overrides.
 */
public abstract class BaseGameActivity extends BaseActivity implements ConnectionManager.Listener {

    public static final Logger log = LoggerFactory.getLogger(BaseGameActivity.class);

    /**
     * Created in onCreate, so it must not be used before super.onCreate in a subclass has run this
     * class's onCreate.
     */
    public ConnectionManager connectionManager;

    /**
     * Captured in onCreateOptionsMenu and stays null until the menu has been created once.
     */
    public Menu optionsMenu;
    /**
     * When true, the achievements and leaderboards items stay visible while disconnected; tapping
     * them then offers the sign-in dialog instead.
     */
    public boolean canShowAchievements = true;

    /**
     * Null when the ad choice is REMOVE_ADS, otherwise the AdLoader built by updateAdsState.
     */
    public AdHolder adDisplay;
    public SoundManager soundPlayer;

    public ActionTracker pendingTracker;


    /**
     * The ad choice and consent that adDisplay was last built for; both start null, so the first
     * updateAdsState call with adsActive set rebuilds the ads unless the preferences also return
     * null.
     */
    public AppPreferences.AdChoice lastAdChoice = null;
    public AppPreferences.AdConsent lastAdConsent = null;

    /**
     * Set in onDestroy and read through isFinishingOrDestroyed.
     */
    public boolean destroyed = false;

    /**
     * Gate for updateAdsState: while false, preference changes never create or drop the ad
     * display.
     */
    public boolean adsActive = false;

    /**
     * Prefix passed to AnalyticsLogger.log by the lifecycle methods; it is not final, so
     * subclasses may supply their own.
     */
    public String getLogTag() {
        return "AppPreferencesActivity: ";
    }

    /**
     * Offered when achievements or leaderboards are chosen while disconnected; the yes button gets
     * a ConfirmClickListener bound to this activity, and the no button uses the shared
     * DismissClickListener instance.
     */
    public final void showSignInDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.offer_sign_in_title);
        builder.setPositiveButton(R.string.generic_yes, new ConfirmClickListener(this));
        builder.setNegativeButton(R.string.generic_no, DismissClickListener.INSTANCE);

        builder.setMessage(R.string.offer_sign_in_prompt);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * An id still pending is simply dropped; an id already completed is dropped and the tracker
     * then updates the activity state; an id in neither set changes nothing.
     */
    public void removeTrackedId(long mRequestTrackingId) {
        ActionTracker tracker = pendingTracker;
        if (tracker.pending.contains(mRequestTrackingId)) {
            tracker.pending.remove(mRequestTrackingId);
        } else if (tracker.completed.contains(mRequestTrackingId)) {
            tracker.completed.remove(mRequestTrackingId);
            tracker.updateActivityState();
        }
    }

    /**
     * Also true once onDestroy has run, which covers destruction that did not go through finish().
     */
    public boolean isFinishingOrDestroyed() {
        return isFinishing() || destroyed;
    }

    /**
     * A zero result from the check counts as available; any other code returns false, and a debug
     * line is logged first when u4.e_2.d.d reports that code as recoverable.
     */
    public boolean isPlayServicesAvailable() {
        int result = u4.e_2.d.c(this, u4.f_2.a);
        if (result != 0) {
            if (u4.e_2.d.d(result)) {
                ConnectionManager.LOG.debug("play services not available - but error is recoverable");
            }
            return false;
        }
        return true;
    }

    /**
     * A missing target activity is only logged through AnalyticsLogger, so the caller carries on
     * as if the launch had happened and no result arrives.
     */
    public final void startActivityForResultSafely(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ex) {
            AnalyticsLogger.logException(ex);
        }
    }

    public void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    /**
     * Passing true always stores REMOVE_ADS; passing false restores INTERSTITIAL_WITH_AUDIO only
     * when REMOVE_ADS is the stored choice, so any other ad choice is left as it was.
     */
    public void setRemoveAdsChoice(boolean value) {
        if (value) {
            AppPreferences preferences = GameApplication.preferences;
            // apply() queues the SharedPreferences write in the background, so a later read in the
            // same process already sees the new value.
            preferences.preferences.edit()
                    .putString("adChoice", AppPreferences.AdChoice.REMOVE_ADS.toString()).apply();
        } else {
            if (GameApplication.preferences.getAdChoice() == AppPreferences.AdChoice.REMOVE_ADS) {
                AppPreferences preferences = GameApplication.preferences;
                preferences.preferences.edit()
                        .putString("adChoice", AppPreferences.AdChoice.INTERSTITIAL_WITH_AUDIO.toString()).apply();
            }
        }
    }

    /**
     * Registers a request with the tracker and hands back the long that addRequest returns.
     */
    public long getTrackedCount(boolean success) {
        return pendingTracker.addRequest(success);
    }

    /**
     * Only the five immersive and fullscreen flags are set or cleared; every other bit of the
     * current decor-view visibility is kept by the OR and the AND-NOT.
     */
    public final void updateSystemUiVisibility() {
        int newFlags;

        boolean immersiveMode = GameApplication.preferences.isImmersiveMode();
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();

        if (immersiveMode) {
            newFlags = uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            newFlags = uiOptions & ~(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // Runs from onResume and again each time the window regains focus, so the chosen mode is
        // put back after it has been lost.
        getWindow().getDecorView().setSystemUiVisibility(newFlags);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        AnalyticsLogger.log(getLogTag(), "onActivityResult requestCode " + requestCode + " responseCode " + responseCode);

        log.debug("onActivityResult requestCode {} responseCode {}", requestCode, responseCode);
        // The manager's activity is set in onStart and cleared in onStop, so results that arrive
        // while stopped are ignored.
        ConnectionManager manager = connectionManager;
        // the connection manager is stopped when it has no activity
        if (manager.activity == null) {
            return;
        }
        switch (requestCode) {
            // Request code 9001 is the sign-in flow, as the log line below labels it.
            case 9001:
                ConnectionManager.LOG.debug("onActivityResult with requestCode == RC_SIGN_IN, responseCode={} stopped={}",
                        responseCode, manager.activity == null);

                // Both flags are cleared whatever the response, so a later sign-in can start a
                // fresh attempt.
                manager.signInRequested = false;
                manager.resolvingError = false;
                if (responseCode == Activity.RESULT_OK) {
                    // On success the same apiClient call that onStart and the sign-in menu item
                    // make is repeated.
                    manager.apiClient.a();
                } else if (responseCode == 10001) {
                    ConnectionManager.showActivityResultError(manager.activity, 9001, responseCode,
                            R.string.connection_manager_toast_signin_other_error);
                    manager.disconnect();
                } else {
                    ConnectionManager.showActivityResultError(manager.activity, 9001, responseCode,
                            R.string.connection_manager_toast_signin_other_error);
                }
                break;
            // 10003 and 10004 are the request codes used when the achievements and leaderboards
            // screens are launched from the menu.
            case 10003:
            case 10004:
                // reconnect required: disconnect the client
                if (responseCode == 10001) {
                    manager.disconnect();
                }
                break;
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsLogger.log(getLogTag(), "onCreate");

        // Created here but without a player; onStart assigns the MediaPlayer, and onStop releases
        // it.
        soundPlayer = new SoundManager(this);

        // Makes the hardware volume keys adjust the music stream, the same stream the MediaPlayer
        // uses in onStart.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        connectionManager = new ConnectionManager(this);

        pendingTracker = new ActionTracker(this);

        // Consent is only checked while ads are still shown; once ads are removed, no consent
        // request is made.
        if (!GameApplication.preferences.isAdsRemoved()) {
            AdConsentManager adConsentManager = new AdConsentManager(this);

            long lastTime = GameApplication.preferences.preferences.getLong("adConsentLastPromptTime", 0L);
            // A zero timestamp with a consent other than NOT_NEEDED means a choice exists but was
            // never stamped; stamping it now makes both checks below false, so no request is sent
            // on this launch.
            if (lastTime == 0) {
                if (GameApplication.preferences.getAdConsent() != AppPreferences.AdConsent.NOT_NEEDED) {
                    AdConsentManager.LOG.debug("no last time, but already chosen");
                    lastTime = System.currentTimeMillis();
                    GameApplication.preferences.preferences.edit().putLong("adConsentLastPromptTime", lastTime).apply();
                }
            }
            // request consent information again after 180 days
            boolean timeToGetInfo = System.currentTimeMillis() - lastTime > 15552000000L;
            // NOT_NEEDED is treated as not yet initialized, so that value forces a request on each
            // onCreate.
            boolean adConsentNotInitialized = GameApplication.preferences.getAdConsent() == AppPreferences.AdConsent.NOT_NEEDED;

            boolean isTimeToUpdate = timeToGetInfo || adConsentNotInitialized;

            AdConsentManager.LOG.debug("time to update information: {}", isTimeToUpdate);

            if (isTimeToUpdate) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(this);

                String[] publisherIds = {getString(R.string.google_ad_publisher_id)};

                AdConsentManager.LOG.debug("requesting update consent info");

                // Results of the request go to the AdConsentManager built above, wrapped in a
                // ConsentListener.
                ConsentListener consentInfoUpdateListener = new ConsentListener(adConsentManager);

                // When f() returns false on the consent instance, c() is called on it before the
                // update task is built.
                if (!consentInformation.f()) {
                    consentInformation.c();
                }

                ConsentInformation.ConsentInfoUpdateTask task = new ConsentInformation.ConsentInfoUpdateTask(
                        "https://adservice.google.com/getconfig/pubvendors"
                        , consentInformation
                        , Arrays.asList(publisherIds)
                        , consentInfoUpdateListener
                );

                task.execute();
            }
        }

        // The ads-removed state is observed with this activity as the lifecycle owner and handled
        // by a LifecycleCallback bound to it.
        GameApplication.instance.adManager.adsRemoved.observe(this, new LifecycleCallback(this));
        // Purchases are read again each time this activity resumes.
        getLifecycle().addObserver(GameApplication.instance.adManager.billingSource);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;

        final Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Screen width in dp is pixels divided by density, for example 1080 px at density 3.0
        // gives 360 dp.
        float densityDpi = getResources().getDisplayMetrics().density;
        float dpWidth = outMetrics.widthPixels / densityDpi;

        int maxIconsToShow;
        // Wider screens allow more toolbar icons: under 360 dp two, under 440 three, under 520
        // four, under 600 five, else six; the 360 dp example above falls into the 440 band and
        // gets three.
        if (dpWidth < 360) {
            maxIconsToShow = 2;
        } else if (dpWidth < 440) {
            maxIconsToShow = 3;
        } else if (dpWidth < 520) {
            maxIconsToShow = 4;
        } else if (dpWidth < 600) {
            maxIconsToShow = 5;
        } else {
            maxIconsToShow = 6;
        }

        // Only items that have an icon count toward the limit; the first maxIconsToShow of them
        // are forced into the toolbar, and every other item keeps its own show-as-action setting.
        int count = 0;
        for (int i = 0; i < menu.size(); i++) {
            if (count < maxIconsToShow) {
                MenuItem item = menu.getItem(i);
                if (item.getIcon() != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    count++;
                }
            }
        }

        // Every item lookup below is null-checked, because subclasses inflate menus that may omit
        // any of these items.
        boolean connected = connectionManager.isConnected();

        if (optionsMenu != null) {
            boolean playServicesAvailable = isPlayServicesAvailable();

            // Sign-in and sign-out are mutually exclusive and both are hidden when game services
            // are unavailable.
            if (optionsMenu.findItem(R.id.action_sign_in) != null) {
                optionsMenu.findItem(R.id.action_sign_in).setVisible(
                        playServicesAvailable && !connected);
            }

            if (optionsMenu.findItem(R.id.action_sign_out) != null) {
                optionsMenu.findItem(R.id.action_sign_out).setVisible(
                        playServicesAvailable && connected);
            }

            if (optionsMenu.findItem(R.id.action_achievements) != null) {
                optionsMenu.findItem(R.id.action_achievements).setVisible(
                        playServicesAvailable
                                && (connected || canShowAchievements));
            }

            if (optionsMenu.findItem(R.id.action_leaderboards) != null) {
                optionsMenu.findItem(R.id.action_leaderboards).setVisible(
                        playServicesAvailable
                                && (connected || canShowAchievements));
            }
        }
        return true;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        log.debug("onDestroy");

        destroyed = true;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selection is logged to Analytics, then signInRequested is set before the connect
        // call, so the result handling can tell an explicit sign-in from the silent one in
        // onStart.
        if (item.getItemId() == R.id.action_sign_in) {
            Analytics.getInstance().logSelectContent("menu", "content", "menu_play_services_sign_in");

            ConnectionManager manager = connectionManager;
            ConnectionManager.LOG.debug("doSignIn");
            manager.signInRequested = true;
            manager.apiClient.a();
            return true;
        } else if (item.getItemId() == R.id.action_sign_out) {
            Analytics.getInstance().logSelectContent("menu", "content", "menu_play_services_sign_out");

            ConnectionManager manager = connectionManager;
            ConnectionManager.LOG.debug("doSignOut");
            // The flag is cleared first; then d() runs on the client with a new u_2 built from it,
            // the manager disconnects, and listeners are told of the sign-out.
            manager.signInRequested = false;
            v4.e_2 client = manager.apiClient;
            client.d(new u_2(client));
            manager.disconnect();
            manager.notifySignedOut();

            return true;
        } else if (item.getItemId() == R.id.action_achievements) {
            Analytics.getInstance().logSelectContent("menu", "content", "menu_play_services_achievements");

            // show achievements UI
            if (connectionManager.isConnected()) {
                GameClientHolder holder = connectionManager.gameClientHolder;
                y4.b_2 gamesClient = h5.c_2.a(holder.client);
                // If the remote call throws, the exception is passed to p_2.K and intent stays
                // null when it reaches startActivityForResultSafely.
                Intent intent = null;
                try {
                    intent = ((i5.g_2) gamesClient.y()).f0();
                } catch (RemoteException e) {
                    p_2.K(e);
                }
                // Launched with request code 10003, which onActivityResult handles along with the
                // leaderboards code.
                startActivityForResultSafely(intent, 10003);
            } else {
                showSignInDialog();
            }

            return true;
        } else if (item.getItemId() == R.id.action_leaderboards) {
            Analytics.getInstance().logSelectContent("menu", "content", "menu_play_services_leaderboards");

            // show leaderboard UI
            if (connectionManager.isConnected()) {
                GameClientHolder holder = connectionManager.gameClientHolder;
                // The leaderboard shown is the wins board named in string resources; the two -1
                // arguments are passed to D2 unchanged.
                String leaderboardId = getString(R.string.leaderboard_wins);
                y4.b_2 gamesClient = h5.c_2.a(holder.client);
                Intent intent = null;
                try {
                    intent = ((i5.g_2) gamesClient.y()).D2(leaderboardId, -1, -1);
                } catch (RemoteException e) {
                    p_2.K(e);
                }
                // Launched with request code 10004, which onActivityResult handles along with the
                // achievements code.
                startActivityForResultSafely(intent, 10004);
            } else {
                showSignInDialog();
            }

            return true;
        } else {
            // Any other item is left to the superclass, so subclasses handle their own items
            // before calling up.
            return super.onOptionsItemSelected(item);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();

        AnalyticsLogger.log(getLogTag(), "onPause");

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        AnalyticsLogger.log(getLogTag(), "onResume");

        // The cast requires the application's preferences object to be an OptionsStore; any other
        // type throws ClassCastException here.
        OptionsStore options = (OptionsStore) GameApplication.preferences;
        // All settings are logged again on every resume, so analytics reflects changes made on
        // other screens.
        AnalyticsLogger.logValue("gameOverChoice", options.getGameOverChoice());
        AnalyticsLogger.logNumber("handsToGameOver", options.getHandsToGameOver());
        AnalyticsLogger.logNumber("pointsToGameOver", options.getPointsToGameOver());
        // computer level
        AnalyticsLogger.logValue("playerComputerLevels", options.getPlayerComputerLevels());
        // ads
        AnalyticsLogger.logValue("adChoice", options.getAdChoice());
        AnalyticsLogger.logValue("viewHandsType", options.getViewHandsType());
        AnalyticsLogger.logValue("adConsent", options.getAdConsent());
        // general
        AnalyticsLogger.logValue("animationSpeedValue", options.getAnimationSpeedValue());
        AnalyticsLogger.logValue("biddingHintsType", options.getBiddingHintsType());
        AnalyticsLogger.logFlag("clickToDismissTrick", options.isClickToDismissTrick());
        AnalyticsLogger.logFlag("computerAlwaysAcceptsClaims", options.preferences.getBoolean("computerAlwaysAcceptsClaims", false));
        AnalyticsLogger.logFlag("computerCanClaim", options.isComputerCanClaim());
        AnalyticsLogger.logFlag("computerClaimsOnFirstTrick", options.preferences.getBoolean("computerClaimsOnFirstTrick", false));
        AnalyticsLogger.logNumber("deckChoice", options.getDeckChoice());
        AnalyticsLogger.logValue("handDisplay", options.getHandDisplay());
        AnalyticsLogger.logFlag("immersiveMode", options.isImmersiveMode());
        AnalyticsLogger.logFlag("alwaysAcceptClaims", options.isAlwaysAcceptClaims());
        AnalyticsLogger.logValue("playHintsType", options.getPlayHintsType());
        AnalyticsLogger.logValue("screenOrientation", options.getScreenOrientation());
        AnalyticsLogger.logValue("selectCardMethod", options.getSelectCardMethod());
        AnalyticsLogger.logValue("windowBackground", options.getWindowBackground());
        AnalyticsLogger.logValue("calnoLinMovementType", options.getCalnoLinMovementType());
        AnalyticsLogger.logFlag("calnoLinShowAllHands", options.isCalnoLinShowAllHands());
        AnalyticsLogger.logFlag("showHintMenuItem", options.isShowHintMenuItem());
        AnalyticsLogger.logFlag("showHandOver", options.isShowHandOver());
        AnalyticsLogger.logFlag("showUndoMenuItem", options.isShowUndoMenuItem());
        AnalyticsLogger.logFlag("highlightPlayableCards", options.getHighlightPlayableCards() == AppPreferences.HighlightChoice.YES);
        AnalyticsLogger.logValue("sortDirectionChoice", options.getSortDirection());
        AnalyticsLogger.logFlag("soundEffects", options.isSoundEffectsEnabled());
        AnalyticsLogger.logFlag("customDealSequence", options.isCustomDealSequence());
        AnalyticsLogger.logValue("trumpLocationChoice", options.getTrumpLocation());
        AnalyticsLogger.logValue("autoPlayChoice", options.getAutoPlayChoice());
        AnalyticsLogger.logValue("customComputerAi", options.getComputerSettings());
        AnalyticsLogger.logValue("gameType", options.loadGameType());
        // variants
        SharedPreferences sharedPreferences = options.preferences;
        // Rule flags are read straight from SharedPreferences with OptionsStore.defaultOptions as
        // the fallback, so an unset key reports the default rule rather than false.
        BiddingGameVariant defaultRules = OptionsStore.defaultOptions;
        AnalyticsLogger.logFlag("notrumpChoiceAllowed", sharedPreferences.getBoolean("notrumpChoiceAllowed", defaultRules.notrumpChoiceAllowed));
        AnalyticsLogger.logFlag("seventhCardChoiceAllowed", sharedPreferences.getBoolean("seventhCardChoiceAllowed", defaultRules.seventhCardChoiceAllowed));
        AnalyticsLogger.logFlag("singleHandAllowed", sharedPreferences.getBoolean("singleHandAllowed", defaultRules.singleHandAllowed));
        AnalyticsLogger.logValue("bidderTrumpLeadType", options.loadBidderTrumpLeadType());
        AnalyticsLogger.logFlag("lessThanHalfBidDoublePoints", sharedPreferences.getBoolean("lessThanHalfBidDoublePoints", defaultRules.lessThanHalfBidDoublePoints));
        AnalyticsLogger.logFlag("twentyOneOrMoreTwoPoints", sharedPreferences.getBoolean("twentyOneOrMoreTwoPoints", defaultRules.twentyOneOrMoreTwoPoints));
        AnalyticsLogger.logFlag("marriageFourPoints", sharedPreferences.getBoolean("marriageFourPoints", defaultRules.marriageFourPoints));
        AnalyticsLogger.logFlag("undertrumpAllowed", sharedPreferences.getBoolean("undertrumpAllowed", defaultRules.undertrumpAllowed));
        AnalyticsLogger.logFlag("cancelInvalidDeals", sharedPreferences.getBoolean("cancelInvalidDeals", defaultRules.cancelsInvalidDeals()));
        AnalyticsLogger.logFlag("lastBidderMustBidWhenPassed", sharedPreferences.getBoolean("lastBidderMustBidWhenPassed", defaultRules.lastBidderMustBidWhenPassed));
        AnalyticsLogger.logFlag("pointForLastTrick", sharedPreferences.getBoolean("pointForLastTrick", defaultRules.pointForLastTrick));
        AnalyticsLogger.logValue("playDirectionType", options.loadPlayDirectionType());
        AnalyticsLogger.logValue("showTrumpType", options.loadShowTrumpType());
        AnalyticsLogger.logValue("firstBidderLeaderType", options.loadFirstBidderLeaderType());
        AnalyticsLogger.logValue("minimumBidAllowedType", options.loadMinimumBidAllowedType());
        AnalyticsLogger.logValue("doubleType", options.loadDoubleType());
        // The showSecondDeal flag is derived from the stored game-over choice through isPause, not
        // read from a key of its own.
        AnalyticsLogger.logFlag("showSecondDeal", options.isPause(options.loadGameOverChoice()));
        AnalyticsLogger.logValue("biddingDialogType", options.loadBiddingDialogType());

        updateSystemUiVisibility();

        ColorDrawableProvider drawableProvider = new ColorDrawableProvider(this, R.array.windowBackgroundEntries, R.array.windowBackgroundValues);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // With no stored background, the first key of the provider is used; the key is then mapped
        // to its position in the keys array to pick the drawable.
        String key = sharedPref.getString("windowBackground", drawableProvider.keys[0].toString());

        Drawable drawable = drawableProvider.loadDrawable(Arrays.asList(drawableProvider.keys).indexOf(key));

        final ImageView imageView = (ImageView) findViewById(R.id.background_image_view);
        // Not every layout has a background image view, so the drawable is only applied when one
        // is found.
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }

        AppPreferences appPreferences = GameApplication.preferences;

        // The stored orientation is looked up in SCREEN_ORIENTATION_CODES, so each orientation
        // value must have an entry there.
        setRequestedOrientation(AppPreferences.SCREEN_ORIENTATION_CODES.get(appPreferences.getScreenOrientation()));

        // Run last, after the orientation request, so that ads follow any choice or consent change
        // made while the activity was away.
        updateAdsState();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();

        AnalyticsLogger.log(getLogTag(), "onStart");

        // A new MediaPlayer is made on each start, and onStop releases it, so the player is valid
        // only between onStart and onStop.
        SoundManager sound = soundPlayer;
        (sound.mediaPlayer = new MediaPlayer()).setAudioStreamType(AudioManager.STREAM_MUSIC);

        ConnectionManager manager = connectionManager;
        // Attaching the activity and listener marks the manager as started, which onActivityResult
        // checks before handling any result.
        manager.activity = this;
        manager.listener = this;
        if (manager.isConnected()) {
            ConnectionManager.LOG.debug("client was already connected on onStart");
        } else {
            ConnectionManager.LOG.debug("attempting to connect client silently");
            // The log line above calls this the silent connect attempt; it is skipped when the
            // client is already connected.
            manager.apiClient.a();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();

        AnalyticsLogger.log(getLogTag(), "onStop");

        SoundManager sound = soundPlayer;
        // reset then release frees the player, and clearing the field leaves nothing that refers
        // to the released player.
        sound.mediaPlayer.reset();
        sound.mediaPlayer.release();
        sound.mediaPlayer = null;

        ConnectionManager manager = connectionManager;
        ConnectionManager.LOG.debug("doOnStopDisconnect");
        // Disconnecting before the listener and activity are cleared lets any disconnect callback
        // still reach this activity.
        manager.disconnect();
        manager.listener = null;
        manager.activity = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        log.debug("onWindowFocusChanged {}", hasFocus);

        // Only focus gain re-applies the flags; losing focus changes nothing.
        if (hasFocus) {
            updateSystemUiVisibility();
        }
    }

    @Override
    public void showProgress(boolean showProgress) {
        // Requires a progress_spinner view in the layout; a layout without one throws
        // NullPointerException here.
        findViewById(R.id.progress_spinner).setVisibility(
                showProgress ? View.VISIBLE : View.GONE);
    }

    public final void adjustToolbarHeight(Toolbar toolbar) {
        // Only landscape is adjusted; in portrait the toolbar keeps its layout height.
        if (GameApplication.preferences.isLandscape()) {
            Resources.Theme theme = getTheme();
            TypedArray actionbarSizeTypedArray = theme.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            // getDimensionPixelSize returns -1 when the theme has no action-bar size.
            int actionBarHeight = actionbarSizeTypedArray.getDimensionPixelSize(0, -1);
            actionbarSizeTypedArray.recycle();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();

            // The toolbar shrinks to 85% of the action-bar size, truncated; 168 px gives 142 px.
            int newHeight = (int) (actionBarHeight * 0.85);
            params.height = newHeight;
            toolbar.setLayoutParams(params);

            View spinner = findViewById(R.id.progress_spinner);

            if (spinner != null) {
                // delta is the new height minus the old height less the spinner's top and bottom
                // padding; with 168 px and top padding 20, 142 − (168 − 40) = 14, so the padding
                // becomes 14 / 4 = 3 px.
                int delta = newHeight - (actionBarHeight - (spinner.getPaddingTop() * 2));

                // A zero or negative delta, for example top padding 10 giving 142 − 148 = −6, sets
                // both paddings to 0.
                int padding = delta > 0 ? delta / 4 : 0;

                spinner.setPadding(spinner.getPaddingLeft(), padding, spinner.getPaddingRight(), padding);
            }
        }
    }

    public void updateAdsState() {
        // Ads are rebuilt only when adsActive is true and either the ad choice or the consent
        // differs from what adDisplay was last built for.
        if ((GameApplication.preferences.getAdChoice() != lastAdChoice
                || GameApplication.preferences.getAdConsent() != lastAdConsent)
                && adsActive) {
            AppPreferences preferences = GameApplication.preferences;
            switch (preferences.getAdChoice()) {
                case REMOVE_ADS:
                    adDisplay = null;
                    break;
                case BANNER:
                case REWARDED_VIDEO:
                case REWARDED_VIDEO_ALWAYS_SHOW:
                case INTERSTITIAL_WITH_AUDIO:
                case INTERSTITIAL:
                    // Each of these choices builds the same kind of AdLoader, marks it active and
                    // initializes it before it replaces adDisplay.
                    AdLoader adLoader = new AdLoader(this);

                    adLoader.active = true;
                    adLoader.initialize();

                    adDisplay = adLoader;
                    break;
                default:
                    break;
            }
            // Recording both values here means the next call does nothing until a preference
            // changes again.
            lastAdChoice = preferences.getAdChoice();
            lastAdConsent = preferences.getAdConsent();
        }
    }
}
