/*
 * When tapped, marks the rate-us prompt as not to be shown again and opens the app's store
 * listing.
 */
package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.preference.Preference;

import app.ui2.AppStoreLauncher;
import app.ui2.RateUsManager;

public class RateUsPreference extends Preference {
    public RateUsPreference(final Context context) {
        super(context);
    }

    public RateUsPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RateUsPreference(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick() {
        final Context context = getContext();

        // The prompt state lives in its own "RateUsManager" file, separate from the settings.
        final SharedPreferences prefs = context.getSharedPreferences("RateUsManager", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        // The editor is passed to RateUsManager; onClick itself never calls commit or apply on it.
        RateUsManager.setDontShowAgain(editor);
        AppStoreLauncher.openStoreListing(context);
    }

}
