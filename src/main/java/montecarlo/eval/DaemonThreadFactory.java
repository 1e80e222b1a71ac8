package montecarlo.eval;

import java.util.concurrent.ThreadFactory;

/**
 * Daemon threads let the JVM exit even while pool threads remain alive.
 */
public final class DaemonThreadFactory implements ThreadFactory {
    public static final DaemonThreadFactory INSTANCE = new DaemonThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        // reads the evaluator's logger; the value is not used
        org.slf4j.Logger logger = ThreadedEvaluator.logger;
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    }
}
