package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.twentynine.OptionsStore;

import dialogs.ColorListDialogFragment;
import dialogs.ComputerLevelsDialogFragment;
import dialogs.ImageListDialogFragment;
import dialogs.PlayerNamesDialogFragment;
import engine.GameSettings;
import app.ui2.GameApplication;

/**
 * Registers itself as a shared-preference listener in e0 and removes itself in c0. Every change
 * re-runs updatePreferenceVisibility and saves game settings.
 */
public abstract class AbstractSettingsFragment extends androidx.preference.b_2
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public void updatePreferenceVisibility(final SharedPreferences sharedPreferences) {
        AppPreferences preferences = GameApplication.preferences;

        // Both game-over preferences must exist. If either is absent, neither is touched.
        Preference pref = h("handsToGameOver");
        if (pref != null) {
            Preference pref2 = h("pointsToGameOver");
            if (pref2 != null) {
                // A missing value defaults to NUMBER_OF_POINTS. A stored string that is not a
                // GameOverType constant makes valueOf throw IllegalArgumentException.
                GameSettings.GameOverType gameOverType = GameSettings.GameOverType.valueOf(
                        sharedPreferences.getString("gameOverChoice", GameSettings.GameOverType.NUMBER_OF_POINTS.toString()));
                // Exactly one of the pair gets true: pointsToGameOver for NUMBER_OF_POINTS,
                // handsToGameOver for any other type.
                if (gameOverType == GameSettings.GameOverType.NUMBER_OF_POINTS) {
                    h("handsToGameOver").N(false);
                    h("pointsToGameOver").N(true);
                } else {
                    h("handsToGameOver").N(true);
                    h("pointsToGameOver").N(false);
                }
            }
        }

        pref = h("adChoice");
        if (pref != null) {
            PreferenceGroup group = (PreferenceGroup)h("briteRen");
            // adChoice is passed to the briteRen group only when ads are removed.
            if (group != null && preferences.isAdsRemoved()) {
                group.V(pref);
            }
        }

        pref = h("adConsentKey");
        if (pref != null) {
            PreferenceGroup group = (PreferenceGroup)h("briteRen");
            // adConsentKey is passed to the group when ads are removed or when consent is
            // NOT_NEEDED.
            if (group != null && (preferences.isAdsRemoved()
                    || preferences.getAdConsent() == AppPreferences.AdConsent.NOT_NEEDED)) {
                group.V(pref);
            }
        }
    }

    @Override
    public void c0() {
        // Unregistering comes before super.c0(), and registering after super.e0(), so
        // registrations stay paired.
        i0.b().unregisterOnSharedPreferenceChangeListener(this);

        super.c0();
    }

    @Override
    public void e0() {
        super.e0();

        i0.b().registerOnSharedPreferenceChangeListener(this);

        Context context = u();
        // packageName + "_preferences" is the default shared-preferences file name, so this reads
        // the same values the preference screens write.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getPackageName()+"_preferences", Context.MODE_PRIVATE);

        updatePreferenceVisibility(sharedPreferences);
    }

    @Override
    public final void i(Preference preference) {
        boolean handled = false;
        if (r() instanceof androidx.preference.b_2.d_2) {
            handled = ((androidx.preference.b_2.d_2)r()).a(this, preference);
        }

        // do nothing if a dialog is already showing
        if (!handled && E.I("DIALOG_FRAGMENT_TAG") == null) {
            androidx.preference.a_2 f = null;

            // Each custom preference type gets its own dialog fragment, carrying the preference's
            // x under "key". Unmatched types fall through to super.i.
            if (preference instanceof ImageListPreference) {
                f = new ImageListDialogFragment();
                Bundle bundle = new Bundle(1);
                bundle.putString("key", preference.x);
                f.v0(bundle);
            }
            if (preference instanceof PlayerNamesDialogPreference) {
                f = new PlayerNamesDialogFragment();
                Bundle bundle = new Bundle(1);
                bundle.putString("key", preference.x);
                f.v0(bundle);
            }
            if (preference instanceof ColorListPreference) {
                f = new ColorListDialogFragment();
                Bundle bundle = new Bundle(1);
                bundle.putString("key", preference.x);
                f.v0(bundle);
            }
            if (preference instanceof PlayerComputerLevelsPreference) {
                f = new ComputerLevelsDialogFragment();
                Bundle bundle = new Bundle(1);
                bundle.putString("key", preference.x);
                f.v0(bundle);
            }

            if (f != null) {
                f.B0(this, 0);
                f.F0(E, "DIALOG_FRAGMENT_TAG");
            }
            else {
                super.i(preference);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
        // Visibility is refreshed first. GameApplication.preferences must also be an OptionsStore,
        // or the cast throws.
        updatePreferenceVisibility(sharedPreferences);

        final AppPreferences appPrefs = GameApplication.preferences;
        appPrefs.saveGameSettings(((OptionsStore) appPrefs).loadOptions());
    }
}
