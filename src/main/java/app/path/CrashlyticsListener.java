/*
 * Analytics event listener whose onEvent only checks whether debug logging is enabled for the tag
 * and logs nothing. applyPoint adds a straight line to (phaseX, 0).
 */
package app.path;

import android.os.Bundle;
import android.util.Log;

import crashlytics.analytics.AnalyticsEventListener;

public class CrashlyticsListener implements AnalyticsEventListener {

    private static final String TAG = "FirebaseCrashlytics";

    public CrashlyticsListener(int innerRadius) {
        super();
    }

    public void applyPoint(float phaseX, float innerRadius, float amplitude, PathBuilder shape) {
        shape.lineTo(phaseX, 0);
    }

    @Override
    public void onEvent(String s, Bundle bundle) {
        Log.isLoggable(TAG, Log.DEBUG);
    }
}
