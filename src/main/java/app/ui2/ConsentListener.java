/*
 * Handles the result of an ad consent status request for the given AdConsentManager. Each
 * successful update first stores the current time as the last prompt time. When the request
 * location is in the EEA or unknown, it saves a personalized or non-personalized answer, or shows
 * the consent form for an unknown status. Any other location saves consent as not needed. A
 * failure is only logged.
 */
package app.ui2;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.briteren.android.cards.AdConsentManager;
import com.briteren.android.cards.AppPreferences;

import org.slf4j.Logger;

public class ConsentListener implements ConsentInfoUpdateListener {

    public final AdConsentManager activity;

    public ConsentListener(AdConsentManager activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus currentStatus) {

        Logger log = AdConsentManager.LOG;
        log.debug("updated consent status: {}", currentStatus);

        log.debug("setting last prompt date to now");
        long currentTimeMillis = System.currentTimeMillis();
        // The timestamp is stored even when the form is about to be shown, so it marks this check
        // rather than an answered prompt.
        GameApplication.preferences.preferences.edit().putLong("adConsentLastPromptTime", currentTimeMillis).apply();

        ConsentInformation ci =
                ConsentInformation.getInstance(activity.activity);
        boolean isRequestLocationInEeaOrUnknown =
                ci.isRequestLocationInEeaOrUnknown();

        log.debug("ad consent type unknown: based on location, need consent is: {}", isRequestLocationInEeaOrUnknown);

        if (isRequestLocationInEeaOrUnknown) {
            switch (currentStatus) {
                case PERSONALIZED:
                    activity.saveAdConsent(AppPreferences.AdConsent.PERSONALIZED);
                    break;
                case NON_PERSONALIZED:
                    activity.saveAdConsent(AppPreferences.AdConsent.NON_PERSONALIZED);
                    break;
                case UNKNOWN:
                    activity.loadConsentForm();
                    break;
                default:
                    break;
            }
        } else {
            activity.saveAdConsent(AppPreferences.AdConsent.NOT_NEEDED);
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        // Nothing is written here, so the last prompt time keeps its earlier value.
        AdConsentManager.LOG.debug("failed to update consent status");
    }

}
