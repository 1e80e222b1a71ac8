/*
 * Supplies wall-clock time in milliseconds and whole seconds, plus two constants: MAX_AGE_SECONDS,
 * the one-hour margin used for token refresh, and FID_PATTERN, which matches exactly an "A"
 * followed by 38 word characters or hyphens.
 */
package installation.id;

import common.ClockCache;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class TimeProvider {

    public static final long MAX_AGE_SECONDS = TimeUnit.HOURS.toSeconds(1); // 1 hour.
    public static final Pattern FID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");

    public final ClockCache clock;

    public static TimeProvider instance = null;

    /**
     * On the first call, lazily creates ClockCache.instance with 3 and a single shared
     * TimeProvider.
     */
    public static TimeProvider getInstance() {
        if (ClockCache.instance == null) {
            ClockCache.instance = new ClockCache(3);
        }
        ClockCache clock = ClockCache.instance;
        if (instance == null) {
            instance = new TimeProvider(clock);
        }
        return instance;
    }

    public TimeProvider(ClockCache clock) {
        this.clock = clock;
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long getCurrentTimeSeconds() {
        // Truncates the milliseconds, so 1999 ms gives 1 s.
        return TimeUnit.MILLISECONDS.toSeconds(getCurrentTimeMillis());
    }

}
