package dispatch;

import com.briteren.android.cards.layout.BaseCardTableLayout;

/**
 * The table's pending end-of-animation task: runs the finish action. The table drops it from
 * pendingRunnables to cancel it (see TaskRunnable kind 6).
 */
public final class EndTaskWrapper implements Runnable {

    public final BaseCardTableLayout table;
    public final Runnable finishAction;

    public EndTaskWrapper(BaseCardTableLayout table, Runnable finishAction) {
        this.table = table;
        this.finishAction = finishAction;
    }

    @Override
    public void run() {
        finishAction.run();
    }
}
