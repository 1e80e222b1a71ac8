/*
 * Wraps the default thread factory and renames each new thread with a prefix chosen by kind plus a
 * sequence number that starts at 1.
 */
package app.billing;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    // 0: billing library threads, otherwise ad threads
    public final int kind;
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    /**
     * Shared counter, so concurrent newThread calls get distinct numbers.
     */
    public final AtomicInteger threadCount = new AtomicInteger(1);

    public NamedThreadFactory() {
        kind = 1;
    }

    /**
     * The billing client argument is not stored; it only selects kind 0.
     */
    public NamedThreadFactory(com.android.billingclient.api.b_2 client) {
        kind = 0;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread newThread = defaultFactory.newThread(runnable);
        // getAndIncrement returns the value before incrementing, so the first thread is numbered
        // 1, e.g. "gads-1".
        int andIncrement = threadCount.getAndIncrement();
        if (kind == 0) {
            StringBuilder name = new StringBuilder(30);
            name.append("PlayBillingLibrary-");
            name.append(andIncrement);
            newThread.setName(name.toString());
        } else {
            StringBuilder name = new StringBuilder(16);
            name.append("gads-");
            name.append(andIncrement);
            newThread.setName(name.toString());
        }
        return newThread;
    }
}
