package com.briteren.android.cards.preferences;

import android.os.Bundle;

/**
 * Builds the custom AI screen from its XML, starting at rootKey.
 */
public class MainPreferencesCustomAiFragment extends androidx.preference.b_2 {
    @Override
    public void C0(Bundle savedInstanceState, String rootKey) {
        D0(com.briteren.android.twentynine.R.xml.main_preferences_custom_ai, rootKey);
    }
}
