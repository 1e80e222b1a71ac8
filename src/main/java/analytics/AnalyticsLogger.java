package analytics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Crash-report breadcrumbs and custom keys. The crash-reporting SDK is not part of this build, so
 * everything goes to the log.
 */
public final class AnalyticsLogger {

    public static final Logger LOG = LoggerFactory.getLogger(AnalyticsLogger.class);

    public static void log(String tag, String message) {
        LOG.debug("{}{}", tag, message);
    }

    public static void logException(Throwable throwable) {
        LOG.warn("non-fatal exception", throwable);
    }

    public static void logValue(String key, Object value) {
        LOG.debug("key {} = {}", key, value);
    }

    public static void logNumber(String key, int value) {
        logValue(key, value);
    }

    public static void logFlag(String key, boolean value) {
        logValue(key, value);
    }
}
