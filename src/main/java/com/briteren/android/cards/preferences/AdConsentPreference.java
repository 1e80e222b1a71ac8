/*
 * When tapped, opens the ad-consent form through a new AdConsentManager bound to the hosting
 * activity; the preference stores no value itself.
 */
package com.briteren.android.cards.preferences;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.briteren.android.cards.AdConsentManager;

public class AdConsentPreference extends Preference {
    public AdConsentPreference(Context context) {
        super(context);
    }

    public AdConsentPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdConsentPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick() {
        // The preference's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity)getContext();
        AdConsentManager manager = new AdConsentManager(activity);
        manager.loadConsentForm();
    }
}
