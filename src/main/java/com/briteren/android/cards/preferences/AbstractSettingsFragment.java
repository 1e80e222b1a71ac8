/*
 * Keeps a settings screen's visible entries in step with stored values and opens custom dialogs
 * for the app's own preference types. The same visibility pass runs when the screen resumes and
 * after each stored change: it shows one of the two game-over limits and drops ad entries from the
 * briteRen group once they no longer apply. A change also rebuilds the game settings from
 * loadOptions and saves them. Preference dialogs are chosen by the preference's class and shown
 * under one fixed tag, so a second dialog is not stacked on one that is open.
 */
package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.twentynine.OptionsStore;

import dialogs.ColorListDialogFragment;
import dialogs.ComputerLevelsDialogFragment;
import dialogs.ImageListDialogFragment;
import dialogs.PlayerNamesDialogFragment;
import app.engine.GameOptions;
import app.ui2.GameApplication;

/**
 * Registers itself as a shared-preference listener in onResume and removes itself in onPause.
 * Every change re-runs updatePreferenceVisibility and saves game settings.
 */
public abstract class AbstractSettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Can run any number of times: the game-over pair is set again from the current choice each
     * time, and an ad entry that was removed is no longer found, so it is skipped.
     */
    public void updatePreferenceVisibility(final SharedPreferences sharedPreferences) {
        AppPreferences preferences = GameApplication.preferences;

        // Both limit keys must exist on this screen; if either is missing, the toggle is skipped
        // entirely.
        Preference pref = findPreference("handsToGameOver");
        if (pref != null) {
            Preference pref2 = findPreference("pointsToGameOver");
            if (pref2 != null) {
                // With nothing stored, the default NUMBER_OF_POINTS applies. A stored string that
                // names no GameOverType makes valueOf throw IllegalArgumentException.
                GameOptions.GameOverType gameOverType = GameOptions.GameOverType.valueOf(
                        sharedPreferences.getString("gameOverChoice", GameOptions.GameOverType.NUMBER_OF_POINTS.toString()));
                // There are only two outcomes: NUMBER_OF_POINTS shows the points field, and every
                // other type shows the hands field.
                if (gameOverType == GameOptions.GameOverType.NUMBER_OF_POINTS) {
                    findPreference("handsToGameOver").setVisible(false);
                    findPreference("pointsToGameOver").setVisible(true);
                } else {
                    findPreference("handsToGameOver").setVisible(true);
                    findPreference("pointsToGameOver").setVisible(false);
                }
            }
        }

        pref = findPreference("adChoice");
        if (pref != null) {
            PreferenceGroup group = (PreferenceGroup)findPreference("briteRen");
            // adChoice is passed to the briteRen group only when ads are removed.
            if (group != null && preferences.isAdsRemoved()) {
                group.removePreference(pref);
            }
        }

        pref = findPreference("adConsentKey");
        if (pref != null) {
            PreferenceGroup group = (PreferenceGroup)findPreference("briteRen");
            // The consent entry goes when ads are removed or consent is NOT_NEEDED, so it stays
            // only while ads show and consent still applies.
            if (group != null && (preferences.isAdsRemoved()
                    || preferences.getAdConsent() == AppPreferences.AdConsent.NOT_NEEDED)) {
                group.removePreference(pref);
            }
        }
    }

    @Override
    public void onPause() {
        // Unregistering comes before super.onPause(), and registering after super.onResume(), so
        // registrations stay paired.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        Context context = getContext();
        // Visibility is computed from the file named packageName + "_preferences", the default
        // preferences file name, opened directly rather than through the preference manager.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getPackageName()+"_preferences", Context.MODE_PRIVATE);

        updatePreferenceVisibility(sharedPreferences);
    }

    @Override
    public final void onDisplayPreferenceDialog(Preference preference) {
        boolean handled = false;
        // An activity that implements the display-dialog callback gets the first chance; if it
        // returns true, nothing below runs.
        if (getActivity() instanceof PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback) {
            handled = ((PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback)getActivity()).onPreferenceDisplayDialog(this, preference);
        }

        // do nothing if a dialog is already showing
        if (!handled && getParentFragmentManager().findFragmentByTag("DIALOG_FRAGMENT_TAG") == null) {
            PreferenceDialogFragmentCompat f = null;

            // Each custom preference type gets its own dialog fragment, carrying the preference's
            // key under "key". Unmatched types fall through to super.onDisplayPreferenceDialog.
            if (preference instanceof ImageListPreference) {
                f = new ImageListDialogFragment();
                Bundle bundle = new Bundle(1);
                bundle.putString("key", preference.getKey());
                f.setArguments(bundle);
            }
            if (preference instanceof PlayerNamesDialogPreference) {
                f = new PlayerNamesDialogFragment();
                Bundle bundle = new Bundle(1);
                bundle.putString("key", preference.getKey());
                f.setArguments(bundle);
            }
            if (preference instanceof ColorListPreference) {
                f = new ColorListDialogFragment();
                Bundle bundle = new Bundle(1);
                bundle.putString("key", preference.getKey());
                f.setArguments(bundle);
            }
            if (preference instanceof PlayerComputerLevelsPreference) {
                f = new ComputerLevelsDialogFragment();
                Bundle bundle = new Bundle(1);
                bundle.putString("key", preference.getKey());
                f.setArguments(bundle);
            }

            if (f != null) {
                // Links the dialog to this fragment as its target, with request code 0, before
                // showing it under the tag checked above.
                f.setTargetFragment(this, 0);
                f.show(getParentFragmentManager(), "DIALOG_FRAGMENT_TAG");
            }
            else {
                // Any other dialog preference goes to the library's default handling.
                super.onDisplayPreferenceDialog(preference);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
        // Runs for every changed key, including the keys that only affect visibility.
        updatePreferenceVisibility(sharedPreferences);

        final AppPreferences appPrefs = GameApplication.preferences;
        // Options are loaded from the store before being saved, so GameApplication.preferences
        // must also be an OptionsStore, or the cast throws ClassCastException.
        appPrefs.saveGameSettings(((OptionsStore) appPrefs).loadOptions());
    }
}
