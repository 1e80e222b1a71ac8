package table;

import android.view.animation.Animation;

/**
 * Counts down and runs the task once the count reaches zero: each animation that ends (or each
 * call of run) counts one.
 */
public final class Strain implements Runnable, Animation.AnimationListener {

    public final Runnable task;
    public int count;

    public Strain(int count, Runnable task) {
        this.count = count;
        this.task = task;
    }

    @Override
    public synchronized void run() {
        count--;
        if (count == 0 && task != null) {
            task.run();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        run();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
