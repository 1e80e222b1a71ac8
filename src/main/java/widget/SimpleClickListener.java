package widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to onClicked, but not a second one within half a second (a double tap).
 */
public abstract class SimpleClickListener implements View.OnClickListener {

    public long lastClickTime = -1000L;

    public abstract void onClicked(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500L) {
            return;
        }
        lastClickTime = now;
        onClicked(v);
    }
}
