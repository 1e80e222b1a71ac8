/*
 * Settings sub-screen that inflates the custom computer-player preferences from XML, starting at
 * rootKey.
 */
package com.briteren.android.cards.preferences;

import android.os.Bundle;

public class MainPreferencesCustomAiFragment extends androidx.preference.PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(com.briteren.android.twentynine.R.xml.main_preferences_custom_ai, rootKey);
    }
}
