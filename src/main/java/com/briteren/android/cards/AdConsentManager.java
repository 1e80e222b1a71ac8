/*
 * Keeps the ad consent choice for an Activity in the app preferences. loadConsentForm builds a
 * ConsentForm with the privacy URL from resources and a listener, then starts it with g(). The
 * listener logs each event and calls h() on the form unless the activity is finishing. When the
 * form closes, saveAdConsent stores the chosen status.
 */
package com.briteren.android.cards;

import android.app.Activity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.briteren.android.cards.AppPreferences.AdConsent;
import com.briteren.android.twentynine.R;

import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.ui2.GameApplication;

/**
 * Controller for Google AdMob ad consent form handled by Google.
 */
public class AdConsentManager {

  public static final Logger LOG = LoggerFactory.getLogger(AdConsentManager.class);

  public final Activity activity;
  public ConsentForm consentForm;

  public AdConsentManager(Activity activity) {
    this.activity = activity;
  }

  public final void saveAdConsent(AdConsent adConsent) {
    LOG.debug("setting ad consent type: {}", adConsent);
    // The choice is stored as the enum's toString() under the key "adConsent", replacing any
    // earlier value.
    GameApplication.preferences.preferences.edit().putString("adConsent", adConsent.toString()).apply();
  }

  public void loadConsentForm() {
    LOG.debug("loading consent form");
    URL privacyUrl;
    try {
      privacyUrl = new URL(activity.getString(R.string.privacy_url));
    } catch (MalformedURLException e) {
      // A malformed privacy_url resource ends the call with an unchecked exception, so no form is
      // built.
      throw new RuntimeException("bad resource");
    }
    ConsentForm.Builder builder = new ConsentForm.Builder(activity, privacyUrl);
    builder.withListener(new ConsentFormListener() {
      @Override
      public void c() {
        LOG.debug("ad consent form loaded");
        // consentForm.h() is skipped once the activity is finishing, so nothing is done with a
        // form whose host is going away.
        if (!activity.isFinishing()) {
          consentForm.h();
        }
      }

      @Override
      public void onConsentFormError(String errorDescription) {
        LOG.debug("ad consent form error: {}", errorDescription);
      }

      @Override
      public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        LOG.debug("ad consent form closed, consentStatus: {}, userPrefersAdFree: {}",
                consentStatus, userPrefersAdFree);
        // Only the two mapped statuses are saved, and any other status leaves the stored
        // preference unchanged.
        switch (consentStatus) {
          case NON_PERSONALIZED:
            saveAdConsent(AdConsent.NON_PERSONALIZED);
            break;
          case PERSONALIZED:
            saveAdConsent(AdConsent.PERSONALIZED);
            break;
        }
      }

      @Override
      public void d() {
        LOG.debug("ad consent form opened");
      }
    });
    builder.i();
    builder.h();
    // The field is assigned before g() runs, so the listener can reach the form through it when it
    // calls h().
    consentForm = builder.build();
    consentForm.g();
  }
}
