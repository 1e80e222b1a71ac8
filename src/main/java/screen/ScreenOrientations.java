package screen;

import android.app.Activity;

import com.briteren.android.cards.AppPreferences;

import app.ui2.GameApplication;

/**
 * Screen rotation of the cards of each seat direction (north, east, south, west), and the
 * activity orientation the player chose.
 */
public final class ScreenOrientations {

    public static final int[] screenOrientationCodes = { 180, -90, 0, 90 };

    /**
     * Gives the activity back the orientation of the player's setting when direction is 0 (the
     * table is upright again); any other direction keeps the current orientation.
     */
    public static void setActivityOrientation(Activity activity, int direction) {
        if (activity == null || direction != 0) {
            return;
        }
        activity.setRequestedOrientation(
                AppPreferences.SCREEN_ORIENTATION_CODES.get(GameApplication.preferences.getScreenOrientation()));
    }

    private ScreenOrientations() {
    }
}
