/*
 * Runs the held Runnable at most once: dispose swaps it to null atomically, so concurrent callers
 * cannot both run it, and a null value reads as disposed.
 */
package rx.disposables;

import java.util.concurrent.atomic.AtomicReference;

public final class RunnableDisposable extends AtomicReference<Runnable> implements b_2 {

    public RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    public final void dispose() {
        if (get() != null) {
            Runnable r = getAndSet(null);
            if (r != null) {
                r.run();
            }
        }
    }

    @Override
    public String toString() {
        return "RunnableDisposable(disposed=" + (get() == null) + ", " + get() + ")";
    }
}
