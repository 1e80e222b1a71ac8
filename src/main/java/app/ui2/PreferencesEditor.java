/*
 * Stores one string preference, writing through apply(), which saves in the background.
 */
package app.ui2;

import android.content.SharedPreferences;

public final class PreferencesEditor {

    public static void putPreference(SharedPreferences sharedPreferences, String key, String value){
        sharedPreferences.edit().putString(key, value).apply();
    }
}
