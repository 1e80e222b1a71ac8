package callbacks;

/**
 * Run when an animation group completes; runs the task.
 */
public final class CompletionCallback implements Runnable {

    public final Runnable task;
    public final int kind;

    public CompletionCallback(Runnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        task.run();
    }
}
