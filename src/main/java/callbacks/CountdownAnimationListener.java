package callbacks;

import android.view.animation.Animation;

/**
 * Shared by several animations: runs onDone once the given number of them have ended.
 */
public final class CountdownAnimationListener implements Animation.AnimationListener {

    public int remaining;
    public final Runnable onDone;

    public CountdownAnimationListener(int count, Runnable onDone) {
        this.remaining = count;
        this.onDone = onDone;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        remaining--;
        if (remaining == 0) {
            onDone.run();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
