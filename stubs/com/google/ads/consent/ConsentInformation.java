// Stand-in for the Google consent library's ConsentInformation (com.google.ads.consent; not
// served). It makes no network request: an update fails as the library's does when the consent
// server cannot be reached, and no location is ever known.
package com.google.ads.consent;

import android.content.Context;

import java.util.List;

public class ConsentInformation {

    private static ConsentInformation instance;

    /** Set only by a successful update, which cannot happen without the consent server. */
    private boolean requestLocationInEeaOrUnknown;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** isTestDevice(). */
    public boolean f() {
        return false;
    }

    /** Logs the hashed device id to add as a test device; there is none here. */
    public void c() {
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return requestLocationInEeaOrUnknown;
    }

    /** The request for the publishers' consent information. */
    public static class ConsentInfoUpdateTask {

        public final String url;
        public final ConsentInfoUpdateListener listener;

        public ConsentInfoUpdateTask(String url, ConsentInformation consentInformation,
                List<String> publisherIds, ConsentInfoUpdateListener listener) {
            this.url = url;
            this.listener = listener;
        }

        public void execute() {
            listener.onFailedToUpdateConsentInfo("Could not reach " + url);
        }
    }
}
