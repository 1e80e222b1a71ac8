package dialogs;

import androidx.fragment.app.FragmentManager;

import com.briteren.android.cards.preferences.MainPreferencesActivity;
import com.briteren.android.twentynine.R;

/**
 * Puts the settings title back when the back stack returns to the root screen, since opening a
 * sub-screen sets the title to that screen's.
 */
public class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final MainPreferencesActivity activity;

    public BackStackListener(MainPreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            activity.setTitle(R.string.preference_screen_title);
        }
    }
}
