/*
 * Robolectric tests of the launcher screen. The first test builds MainActivity and runs the main
 * looper so posted start-up work finishes. It then checks the title, the two spinners and the New
 * and Continue buttons. Next it writes a saved-game preference and pauses and resumes so the
 * Continue button is set again. Last, it clicks New game and reads the intent the shadow recorded.
 * The second test long-presses the title twice, takes the latest dialog and clicks its neutral
 * button.
 */
package com.briteren.android.twentynine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainScreenOpensFilledAndNewGameStartsPlay() {
        // setup() takes the activity through create, start and resume, so the screen is as a user
        // first sees it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("29", ((TextView) activity.findViewById(R.id.main_title1)).getText().toString());
        assertEquals("29", activity.getSupportActionBar().getTitle().toString());
        Spinner levels = activity.findViewById(R.id.main_computer_level_spinner);
        Spinner variants = activity.findViewById(R.id.main_game_variation_spinner);
        assertEquals(8, levels.getAdapter().getCount());
        assertEquals(5, variants.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_new_game).getVisibility());
        // no saved game: Continue stays hidden until one is stored
        assertEquals(View.GONE, activity.findViewById(R.id.main_continue_game).getVisibility());
        // commit() writes at once, and pause().resume() runs the resume step again, after which
        // Continue must show because a gameJson value is stored.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("gameJson", "{}").commit();
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_continue_game).getVisibility());

        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("gameJson").commit();
        activity.findViewById(R.id.main_new_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not launch the started activity; the shadow only records its intent,
        // which is read here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TwentyNinePlayActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Two long presses on the title open the experimental features; its Test button only closes it. */
    @Test
    public void experimentalFeaturesTestButtonClosesTheDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View title = activity.findViewById(R.id.main_title1);
        title.performLongClick();
        title.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Runs any work the click posted before the dialog's showing state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
