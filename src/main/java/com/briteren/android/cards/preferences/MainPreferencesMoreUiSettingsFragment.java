package com.briteren.android.cards.preferences;

import android.os.Bundle;

/**
 * Builds the extra UI settings screen from its XML, starting at rootKey.
 */
public class MainPreferencesMoreUiSettingsFragment extends androidx.preference.b_2 {

    @Override
    public void C0(Bundle savedInstanceState, String rootKey) {
        D0(com.briteren.android.twentynine.R.xml.main_preferences_more_ui_settings, rootKey);
    }
}
