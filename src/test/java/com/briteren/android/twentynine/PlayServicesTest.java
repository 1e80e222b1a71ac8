/*
 * Robolectric tests of the launcher's remove-ads button and its sign-in, achievements,
 * leaderboards and consent items. The remove-ads test clicks the button and lets the main looper
 * run the billing client's posted cancelled result. It then marks the product owned and pauses and
 * resumes so purchases are read again. The sign-in test reads the options menu's item visibility
 * and the recorded started-for-result intents. The consent test reads AppPreferences before and
 * after the settings' consent entry is clicked. The after-method clears the static ownership so no
 * test leaves a product owned.
 */
package com.briteren.android.twentynine;

import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.billing.BillingDataSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.ui2.GameApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Remove ads, Play Games sign-in and ad consent, from the main screen's button and menu. */
@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest {

    /** The billing source and the stand-in's owned products outlive a test: nothing stays owned. */
    @After
    public void nothingOwned() {
        // ownedProducts is static and the billing source is a single instance, so both are reset:
        // the set is emptied, then the source refreshes its purchases.
        BillingClient.ownedProducts.clear();
        BillingDataSource.instance.refreshPurchases();
    }

    private static void idle() {
        // Advances the main looper by 100 ms of virtual time, which runs tasks posted through a
        // Handler, such as the purchase result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void removeAdsEndsUnpaidThenAPurchaseIsPickedUpOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        View removeAds = controller.get().findViewById(R.id.main_purchase_remove_ads);
        assertEquals(View.VISIBLE, removeAds.getVisibility());

        removeAds.performClick();
        assertEquals("remove_ads", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("productId"));
        // Runs the posted purchase result, code 1 with null purchases, before the button and the
        // preference are checked.
        idle();
        // the flow ended unpaid: ads stay on
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        assertFalse(GameApplication.preferences.isAdsRemoved());

        BillingClient.ownedProducts.add("remove_ads");
        // pause().resume() makes the activity query purchases again, where it finds the product
        // just added.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, removeAds.getVisibility());
        assertTrue(GameApplication.preferences.isAdsRemoved());
        // no interstitial between hands
        assertNull(PlayScreen.start(R.id.main_new_game).activity().adDisplay);
    }

    private static boolean shown(MainActivity main, int item) {
        return main.optionsMenu.findItem(item).isVisible();
    }

    @Test
    public void signInShowsAchievementsAndLeaderboards() {
        MainActivity main = main();
        // Signing out first gives a known state, whatever sign-in the launch left.
        shadowOf(main).clickMenuItem(R.id.action_sign_out);
        idle();
        assertTrue(shown(main, R.id.action_sign_in));
        assertFalse(shown(main, R.id.action_sign_out));

        shadowOf(main).clickMenuItem(R.id.action_sign_in);
        idle();
        assertFalse(shown(main, R.id.action_sign_in));
        assertTrue(shown(main, R.id.action_sign_out));
        assertTrue(shown(main, R.id.action_achievements));
        assertTrue(shown(main, R.id.action_leaderboards));

        shadowOf(main).clickMenuItem(R.id.action_achievements);
        ShadowActivity.IntentForResult screen = shadowOf(main).getNextStartedActivityForResult();
        // Each screen is started for a result, and the request code tells which screen was opened.
        assertEquals(10003, screen.requestCode);
        shadowOf(main).clickMenuItem(R.id.action_leaderboards);
        screen = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10004, screen.requestCode);
        assertEquals(main.getString(R.string.leaderboard_wins),
                screen.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
    }

    @Test
    public void consentCheckStoresItsAnswerAndTheSettingsFormTheChoice() {
        MainActivity main = main();
        AppPreferences preferences = GameApplication.preferences;
        assertEquals(AppPreferences.AdConsent.NON_PERSONALIZED, preferences.getAdConsent());
        // Launching has already run the consent check, which recorded a prompt time and left the
        // non-personalised answer.
        assertTrue(preferences.preferences.getLong("adConsentLastPromptTime", 0L) > 0L);

        // a personalised choice made before; the settings' consent form asks again
        preferences.preferences.edit().putString("adConsent", "PERSONALIZED").commit();
        PlayScreen.clickSetting(main, "adConsentKey");
        assertEquals(AppPreferences.AdConsent.NON_PERSONALIZED, preferences.getAdConsent());
    }
}
