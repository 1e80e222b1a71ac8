/*
 * Answers the options menu: for the settings item, onOptionsItemSelected starts the
 * settingsActivity class given at construction and reports whether it took the item.
 */
package com.briteren.android.cards;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.briteren.android.twentynine.R;

/**
 * Opens the settings screen from the main menu.
 */
public class SettingsMenuHandler {

    public final Activity activity;
    public final Class<? extends Activity> settingsActivity;

    public SettingsMenuHandler(Activity activity, Class<? extends Activity> settingsActivity) {
        this.activity = activity;
        this.settingsActivity = settingsActivity;
    }

    /**
     * Returns whether the item was the settings item.
     */
    public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() != R.id.action_settings) {
            return false;
        }
        // The Intent's context is the activity stored at construction, while the activity passed
        // in starts it.
        activity.startActivity(new Intent(this.activity, settingsActivity));
        return true;
    }
}
