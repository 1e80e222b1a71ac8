// Stand-in for the Google consent library's ConsentForm (com.google.ads.consent; not served). The
// form is a web page from the consent server; with no network it never loads, and the listener
// gets the library's errors.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        this.listener = builder.listener;
    }

    /** load(). */
    public void g() {
        listener.onConsentFormError("Consent form could not be loaded: no network");
    }

    /** show(). */
    public void h() {
        listener.onConsentFormError("Consent form is not ready to be displayed.");
    }

    public static class Builder {

        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** withPersonalizedAdsOption(). */
        public Builder i() {
            return this;
        }

        /** withNonPersonalizedAdsOption(). */
        public Builder h() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
