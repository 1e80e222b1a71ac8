package com.briteren.android.cards.layout;

import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * App analytics events. The analytics SDK is not part of this build, so events go to the log.
 */
public class Analytics {

    public static final Logger LOG = LoggerFactory.getLogger(Analytics.class);

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String name) {
        LOG.debug("event {}", name);
    }

    public void logEvent(String name, Bundle params) {
        LOG.debug("event {} {}", name, params);
    }

    public void logSelectContent(String category, String contentType, String itemId) {
        LOG.debug("select content {} {}: {}", category, contentType, itemId);
    }
}
