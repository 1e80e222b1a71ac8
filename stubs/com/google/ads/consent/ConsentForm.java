// Stand-in for the Google consent library's ConsentForm (com.google.ads.consent; not served). The
// form loads at once; shown, it closes with the non-personalised ads choice, which it stores as
// the consent status.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {

    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
    }

    /** load(). */
    public void g() {
        listener.c();
    }

    /** show(). */
    public void h() {
        listener.d();
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
    }

    public static class Builder {

        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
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
