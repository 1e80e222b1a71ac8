package com.briteren.android.twentynine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;

import com.briteren.android.cards.CardsActivityMarker;
import com.briteren.android.cards.layout.PlayFragment;
import com.briteren.android.cards.preferences.MainPreferencesActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.ui2.GameApplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the play screen as a person does: from the launcher's buttons, with clicks on the bid
 * dialogs and on South's playable cards, while the engine thread runs.
 */
public final class PlayScreen {

    public final ActivityController<MainActivity> main;
    public ActivityController<TwentyNinePlayActivity> play;

    private PlayScreen(ActivityController<MainActivity> main) {
        this.main = main;
    }

    /** Opens the launcher, its settings on this test's application. */
    public static ActivityController<MainActivity> launch() {
        // the settings singleton outlives an earlier test's application: it is made anew, as the
        // application makes it, on this test's preferences
        if (OptionsStore.instance != null && OptionsStore.instance.preferences != PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication())) {
            OptionsStore.instance = null;
            GameApplication.preferences = OptionsStore.getInstance();
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Opens the launcher and clicks the given button (main_new_game or main_continue_game). */
    public static PlayScreen start(int button) {
        PlayScreen screen = new PlayScreen(launch());
        screen.open(button);
        return screen;
    }

    /** Clicks a launcher button and opens the play screen it starts. */
    public void open(int button) {
        main.get().findViewById(button).performClick();
        idle();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        play = Robolectric.buildActivity(TwentyNinePlayActivity.class, intent).setup();
        idle();
    }

    /** Opens the launcher's settings screen and clicks the setting with this key. */
    public static void clickSetting(MainActivity main, String key) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        MainPreferencesActivity settings = Robolectric.buildActivity(MainPreferencesActivity.class, intent).setup().get();
        idle();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .findPreference(key).performClick();
        idle();
    }

    public TwentyNinePlayActivity activity() {
        return play.get();
    }

    public PlayFragment game() {
        return (PlayFragment) activity().getSupportFragmentManager()
                .findFragmentByTag(CardsActivityMarker.PLAY_FRAGMENT_TAG);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with short sleeps for the engine thread, until the condition holds. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The shown view with this id, or null. */
    public View shown(int id) {
        return shown(activity().getWindow().getDecorView(), id);
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** South's cards that can be clicked now. */
    public java.util.List<View> playableCards() {
        java.util.List<View> cards = new java.util.ArrayList<>();
        ViewGroup hand = activity().findViewById(R.id.south_hand);
        for (int i = 0; hand != null && i < hand.getChildCount(); i++) {
            View card = hand.getChildAt(i);
            if (card.isShown() && card.isClickable()) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * The person's answers, first found first clicked: pass or the lowest bid, a suit, no,
     * continue, accepting a computer's claim.
     */
    private static final int[] ANSWERS = {R.id.bid_dialog_pass_bid, R.id.bid_dialog_minimum_bid,
            R.id.bid_dialog_bid_button, R.id.bid_prompt_suit_choice_spades,
            R.id.bid_prompt_suit_choice_clubs, R.id.bid_prompt_suit_choice_hearts,
            R.id.bid_prompt_suit_choice_diamonds, R.id.bid_dialog_response_no,
            R.id.continue_prompt_button, R.id.claim_prompt_accept, R.id.claim_result_continue};

    /** Waits until the person is asked for something: a dialog, a card, the hand result. */
    public void waitForTurn() {
        until("the person's turn", () -> answer() != null || handOver()
                || (!playableCards().isEmpty() && game().isHumanTurn()));
    }

    public boolean handOver() {
        return shown(R.id.hand_over_continue_button) != null;
    }

    /** The person's answer to the dialog shown, or null. */
    private View answer() {
        for (int id : ANSWERS) {
            View view = shown(id);
            if (view != null && view.isEnabled()) {
                return view;
            }
        }
        return null;
    }

    /** Answers the dialogs until South has a card to play or the hand is over. */
    public void toPlay() {
        for (waitForTurn(); answer() != null; waitForTurn()) {
            answer().performClick();
            idle();
        }
    }

    /** Answers the dialogs until South has a card to play, and returns the first. */
    public View nextCard() {
        toPlay();
        return playableCards().get(0);
    }

    /** Makes the person's moves (passing, first suit, first playable card) up to the hand result. */
    public void playToHandOver() {
        for (toPlay(); !handOver(); toPlay()) {
            playableCards().get(0).performClick();
            idle();
        }
    }

    /** Turns on auto-finish for the bidding, then for the play, up to the hand result. */
    public void autoFinishToHandOver() {
        waitForTurn();
        shadowOf(activity()).clickMenuItem(R.id.action_auto_finish_bidding);
        toPlay();
        shadowOf(activity()).clickMenuItem(R.id.action_auto_finish_play);
        tapTricksToHandOver();
    }

    /** Taps each finished trick away, which auto-finish keeps until it is tapped, up to the hand result. */
    public void tapTricksToHandOver() {
        until("the hand result", () -> {
            View trick = shown(R.id.trick);
            if (trick != null) {
                trick.performClick();
            }
            return handOver();
        });
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }
}
