package com.briteren.android.twentynine;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainScreenOpensFilledAndNewGameStartsPlay() {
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
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("gameJson", "{}").commit();
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_continue_game).getVisibility());

        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("gameJson").commit();
        activity.findViewById(R.id.main_new_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TwentyNinePlayActivity.class.getName(), started.getComponent().getClassName());
    }
}
