/*
 * Sends events through an analytics connector and blocks the sending thread until an "_ae"
 * callback arrives or the timeout ends. onEvent holds the lock for the whole wait, so only one
 * send waits at a time, while onAnalyticsEvent runs without the lock and acts only while a latch
 * is installed.
 */
package crashlytics.analytics;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ads.AnalyticsConnectorHolder;

public class CrashlyticsAnalyticsListener implements AnalyticsEventReceiver, AnalyticsEventListener {
    public final AnalyticsConnectorHolder analyticsConnector;
    public final Object lock = new Object();
    public CountDownLatch eventLatch;
    private final int timeout;
    private final TimeUnit timeUnit;

    public CrashlyticsAnalyticsListener(AnalyticsConnectorHolder analyticsConnector, int i, TimeUnit timeUnit) {
        this.analyticsConnector = analyticsConnector;
        this.timeout = i;
        this.timeUnit = timeUnit;
    }

    // Logs the event and waits up to the configured timeout for the "_ae" event to come back.
    @Override
    public void onEvent(String str, Bundle bundle) {
        synchronized (this.lock) {
            Objects.toString(bundle);
            Log.isLoggable("FirebaseCrashlytics", 2);
            // The latch is created before logEvent so an "_ae" delivered while logEvent is still
            // running still releases the wait.
            this.eventLatch = new CountDownLatch(1);
            ((AnalyticsConnector) this.analyticsConnector.connector).logEvent("clx", str, bundle);
            Log.isLoggable("FirebaseCrashlytics", 2);
            try {
                if (this.eventLatch.await(this.timeout, this.timeUnit)) {
                    Log.isLoggable("FirebaseCrashlytics", 2);
                }
            } catch (InterruptedException unused) {
                // Catching InterruptedException clears the interrupt flag, so it is set again for
                // code further up the stack.
                Thread.currentThread().interrupt();
            }
            // Cleared so that any late "_ae" is ignored until the next onEvent installs a new
            // latch.
            this.eventLatch = null;
        }
    }

    @Override
    public void onAnalyticsEvent(String str, Bundle bundle) {
        // Read once into a local so that onEvent setting the field to null between the check and
        // countDown cannot cause a null dereference.
        CountDownLatch countDownLatch = this.eventLatch;
        if (countDownLatch == null) {
            return;
        }
        if ("_ae".equals(str)) {
            countDownLatch.countDown();
        }
    }
}
