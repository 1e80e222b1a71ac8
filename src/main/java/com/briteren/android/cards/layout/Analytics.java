package com.briteren.android.cards.layout;

import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * App analytics events. The analytics SDK is not part of this build, so events go to the log.
 */
public class Analytics {

    public static final Logger LOG = LoggerFactory.getLogger(Analytics.class);

    /** The analytics SDK's limit of parameters in one event. */
    public static final int MAX_EVENT_PARAMS = 25;

    private static final Analytics INSTANCE = new Analytics();

    /** User properties; they go to the log. */
    public final UserProperties firebaseAnalytics = new UserProperties();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String name) {
        LOG.debug("event {}", name);
    }

    public void logEvent(String name, Bundle params) {
        LOG.debug("event {} {}", name, params);
    }

    /** An event with one string parameter. */
    public void logSelectContent(String name, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        logEvent(name, params);
    }

    public static final class UserProperties {

        public void setUserProperty(String name, String value) {
            LOG.debug("user property {} = {}", name, value);
        }
    }

    /**
     * Parameters of one event that may hold more than one event takes: they fill bundles[0] up to
     * MAX_EVENT_PARAMS, then bundles[1] and so on; each non-empty bundle is logged as an event.
     */
    public class EventBuilder {

        public final Bundle[] bundles = {new Bundle(), new Bundle(), new Bundle(), new Bundle()};

        private int count;

        private Bundle next(String key) {
            int index = count / MAX_EVENT_PARAMS;
            if (index >= bundles.length) {
                LOG.warn("event parameter {} dropped: all {} bundles are full", key, bundles.length);
                return new Bundle();
            }
            count++;
            return bundles[index];
        }

        public void putString(String key, String value) {
            next(key).putString(key, value);
        }

        public void putEnum(String key, Enum<?> value) {
            next(key).putString(key, value == null ? null : value.name());
        }

        public void putInt(String key, int value) {
            next(key).putInt(key, value);
        }

        public void putLong(String key, long value) {
            next(key).putLong(key, value);
        }

        public void putDouble(String key, double value) {
            next(key).putDouble(key, value);
        }

        public void putBoolean(String key, boolean value) {
            next(key).putBoolean(key, value);
        }
    }
}
