/*
 * Top-level settings screen that loads the main preferences XML and takes visibility handling and
 * dialog routing from its base fragment.
 */
package com.briteren.android.cards.preferences;

import android.os.Bundle;

import com.briteren.android.twentynine.OptionsStore;

import app.ui2.GameApplication;

public class MainPreferencesFragment extends AbstractSettingsFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(com.briteren.android.twentynine.R.xml.main_preferences, rootKey);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the manager's tree-click and dialog listeners when the screen stops.
        getPreferenceManager().setOnPreferenceTreeClickListener(null);
        getPreferenceManager().setOnDisplayPreferenceDialogListener(null);

        // Options are reloaded each time onStop runs. GameApplication.preferences must be an
        // OptionsStore.
        final OptionsStore appPrefs = (OptionsStore)GameApplication.preferences;
        appPrefs.loadOptions();
    }
}
