package app.dispatch;

import androidx.lifecycle.Observer;

import com.briteren.android.cards.BaseGameActivity;

/**
 * Passes the remove-ads purchase state on to the activity's ad choice.
 */
public final class LifecycleCallback implements Observer<Boolean> {

    public final BaseGameActivity activity;

    public LifecycleCallback(BaseGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean adsRemoved) {
        activity.setRemoveAdsChoice(adsRemoved);
    }
}
