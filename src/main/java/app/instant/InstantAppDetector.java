/*
 * Computes the instant-app flag once per application context. The class lock makes concurrent
 * callers wait for one shared result.
 */
package app.instant;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import platform.PlatformChecks;

/**
 * Helper class to detect whether the app is running as an Instant App. The result is cached.
 */
public class InstantAppDetector {

    public static Boolean cachedResult = null;

    public static Context cachedContext = null;

    public static synchronized boolean isInstantApp2(@RecentlyNonNull Context context) {
        Context applicationContext = context.getApplicationContext();
        // The cached result holds only while the application context is the same object. Any other
        // context recomputes the result and replaces both fields.
        if (cachedContext != null && cachedResult != null && cachedContext == applicationContext) {
            return cachedResult.booleanValue();
        }
        cachedResult = null;
        if (PlatformChecks.isAtLeastO()) {
            cachedResult = applicationContext.getPackageManager().isInstantApp();
        } else {
            // Before Android O there is no PackageManager call for this, so the flag is true
            // exactly when the instant-apps runtime class can be loaded.
            try {
                context.getClassLoader().
                        loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedResult = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                cachedResult = Boolean.FALSE;
            }
        }
        cachedContext = applicationContext;
        return cachedResult.booleanValue();
    }

}
