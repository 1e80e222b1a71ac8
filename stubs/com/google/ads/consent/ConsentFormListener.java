// Stand-in for the Google consent library's ConsentFormListener (not served).
package com.google.ads.consent;

public abstract class ConsentFormListener {

    /** onConsentFormLoaded(). */
    public void c() {
    }

    /** onConsentFormOpened(). */
    public void d() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
