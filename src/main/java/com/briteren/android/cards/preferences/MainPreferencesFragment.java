package com.briteren.android.cards.preferences;

import android.os.Bundle;

import com.briteren.android.twentynine.OptionsStore;

import app.ui2.GameApplication;

/**
 * Root settings screen. It inherits the listener and dialog handling from
 * AbstractSettingsFragment.
 */
public class MainPreferencesFragment extends AbstractSettingsFragment {

    @Override
    public void C0(Bundle savedInstanceState, String rootKey) {
        D0(com.briteren.android.twentynine.R.xml.main_preferences, rootKey);
    }

    @Override
    public void h0() {
        super.h0();
        i0.h = null;
        i0.i = null;

        // Options are reloaded each time h0 runs. GameApplication.preferences must be an
        // OptionsStore.
        final OptionsStore appPrefs = (OptionsStore)GameApplication.preferences;
        appPrefs.loadOptions();
    }
}
