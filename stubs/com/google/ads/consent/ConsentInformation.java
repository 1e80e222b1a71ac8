// Stand-in for the Google consent library's ConsentInformation (com.google.ads.consent; not
// served). It makes no network request: an update answers the consent status stored on this
// device (UNKNOWN until the consent form stores a choice), and with no location lookup the
// location stays unknown.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class ConsentInformation {

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("mobileads_consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    /** isTestDevice(). */
    public boolean f() {
        return false;
    }

    /** Logs the hashed device id to add as a test device; there is none here. */
    public void c() {
    }

    /** True while the location is in the EEA or unknown; it is never known here. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    /** setConsentStatus(status). */
    void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString("consent_status", status.name()).apply();
    }

    /** The request for the publishers' consent information. */
    public static class ConsentInfoUpdateTask {

        public final ConsentInformation consentInformation;
        public final ConsentInfoUpdateListener listener;

        public ConsentInfoUpdateTask(String url, ConsentInformation consentInformation,
                List<String> publisherIds, ConsentInfoUpdateListener listener) {
            this.consentInformation = consentInformation;
            this.listener = listener;
        }

        /** Answers the stored consent status. */
        public void execute() {
            listener.onConsentInfoUpdated(ConsentStatus.valueOf(consentInformation.preferences
                    .getString("consent_status", ConsentStatus.UNKNOWN.name())));
        }
    }
}
