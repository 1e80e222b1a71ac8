package app.dispatch;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;

import com.briteren.android.cards.BaseGameActivity;
import com.briteren.android.cards.preferences.PlayerComputerLevelsPreference;

/**
 * Two roles, by constructor: passes the remove-ads purchase state on to the activity's ad choice,
 * or gives the computer-levels preference its summary.
 */
public final class LifecycleCallback implements Observer<Boolean>,
        Preference.SummaryProvider<PlayerComputerLevelsPreference> {

    public final BaseGameActivity activity;
    public final PlayerComputerLevelsPreference preference;

    public LifecycleCallback(BaseGameActivity activity) {
        this.activity = activity;
        this.preference = null;
    }

    public LifecycleCallback(PlayerComputerLevelsPreference preference) {
        this.activity = null;
        this.preference = preference;
    }

    @Override
    public void onChanged(Boolean adsRemoved) {
        activity.setRemoveAdsChoice(adsRemoved);
    }

    @Override
    public CharSequence provideSummary(PlayerComputerLevelsPreference levelsPreference) {
        return preference.getLevelsSummary();
    }
}
