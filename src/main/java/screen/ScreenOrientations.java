package screen;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.briteren.android.cards.AppPreferences;

import app.ui2.GameApplication;

/**
 * Screen rotation of the cards of each seat direction (north, east, south, west), and the
 * activity orientation during and after card animations.
 */
public final class ScreenOrientations {

    public static final int[] screenOrientationCodes = { 180, -90, 0, 90 };

    /**
     * 1 fixes the activity in its current orientation (while cards are animated); 0 gives it back
     * the orientation of the player's setting.
     */
    public static void setActivityOrientation(Activity activity, int lock) {
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(lock == 1 ? ActivityInfo.SCREEN_ORIENTATION_LOCKED
                : AppPreferences.SCREEN_ORIENTATION_CODES.get(GameApplication.preferences.getScreenOrientation()));
    }

    private ScreenOrientations() {
    }
}
