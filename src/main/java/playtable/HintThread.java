package playtable;

import moves.GameMove;

/**
 * Works out the hint away from the UI thread, then on the UI thread releases the tracked request
 * and, unless the hint was cancelled, keeps the move and runs the callback.
 */
public class HintThread extends Thread {

    public final HintManager manager;
    public final long moveId;
    public final Runnable callback;

    public HintThread(HintManager manager, long moveId, Runnable callback) {
        this.manager = manager;
        this.moveId = moveId;
        this.callback = callback;
    }

    @Override
    public void run() {
        final GameMove move = manager.fragment.getPendingMove();
        manager.activity.runOnUiThread(() -> {
            manager.activity.removeTrackedId(moveId);
            if (!manager.cancelled) {
                manager.pendingMove = move;
                callback.run();
            }
        });
    }
}
