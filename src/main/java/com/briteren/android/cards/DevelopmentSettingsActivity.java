/*
 * Shows the development preferences: onCreate places DevelopmentSettingsFragment in the activity's
 * content view, and that fragment fills itself from the development_preferences resource.
 */
package com.briteren.android.cards;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.briteren.android.twentynine.R;

/**
 * Experimental settings, opened from the hidden dialog of the home screen.
 */
public class DevelopmentSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new DevelopmentSettingsFragment())
                    .commit();
        }
    }

    public static class DevelopmentSettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.development_preferences, rootKey);
        }
    }
}
