/*
 * Callback that receives a named analytics event with its Bundle of parameters.
 */
package crashlytics.analytics;

import android.os.Bundle;

public interface AnalyticsEventListener {
    void onEvent(String str, Bundle bundle);
}
