package com.briteren.android.cards;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.ui2.AdHolder;
import app.ui2.GameApplication;

/**
 * Ad display of one activity, built by BaseGameActivity.updateAdsState for the current ad choice.
 */
public class AdLoader implements AdHolder {

    public static final Logger LOG = LoggerFactory.getLogger(AdLoader.class);

    public final BaseGameActivity activity;

    public boolean active;
    public boolean initialized;

    public AdLoader(BaseGameActivity activity) {
        this.activity = activity;
    }

    public void initialize() {
        LOG.debug("initialize ads: choice {} consent {}", GameApplication.preferences.getAdChoice(),
                GameApplication.preferences.getAdConsent());
        initialized = true;
    }
}
