package app.dispatch;

import android.app.Activity;

/**
 * Closes the activity, e.g. once an error dialog that leaves nothing to show is dismissed.
 */
public final class CloseActivityAction implements Runnable {

    public final Activity activity;

    public CloseActivityAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
