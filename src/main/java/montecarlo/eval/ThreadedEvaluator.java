/*
 * Divides a sample budget into up to poolSize tasks that run the wrapped evaluator concurrently on
 * one shared, static pool, then merges every task's results into one. All tasks receive the same
 * state and card collection objects. Results are gathered in submission order by blocking on each
 * future.
 */
package montecarlo.eval;

import app.cards.Card;
import app.engine.GameState2;
import app.montecarlo.EvaluationResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

// splits the evaluations into smaller groups to take advantage of multiple processors
public class ThreadedEvaluator implements Evaluator {
    public static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(ThreadedEvaluator.class);
    public static final ExecutorService executor;
    public static final int poolSize;
    static {
        int processors = Runtime.getRuntime().availableProcessors();
        poolSize = processors * 2;
        executor = Executors.newFixedThreadPool(poolSize, DaemonThreadFactory.INSTANCE);
        logger.info("numProcessors: {} threadPoolSize: {}", processors, poolSize);
    }
    public List<Future<EvaluationResults>> futures;
    public final Evaluator evaluator;

    public ThreadedEvaluator(Evaluator evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public EvaluationResults evaluate(int numSamples, GameState2 gameState2, Collection<Card> cards) {
        EvaluationResults overallResults = new EvaluationResults();
        int tasks;
        try {
            // 21 samples on a pool of 8 give 8 tasks of 2 with remainder 5, so the first five get
            // 3: 15 + 6 = 21. Zero samples makes tasks zero and the division throws
            // ArithmeticException.
            tasks = Math.min(numSamples, poolSize);
            int numSamplesPerTask = numSamples / tasks;
            int remainder = numSamples % tasks;
            futures = new ArrayList<Future<EvaluationResults>>();

            for (int i = 0; i < tasks; i++) {
                int samples = numSamplesPerTask + (i < remainder ? 1 : 0);
                Callable task = new EvaluatorTask(samples, gameState2, cards, i);
                Future future = executor.submit(task);
                futures.add(future);
            }
            // With a negative timeout this returns at once; the actual waiting happens in
            // future.get below.
            executor.awaitTermination(-1, TimeUnit.MILLISECONDS);

            for (Future<EvaluationResults> future : futures) {
                EvaluationResults evaluationResults = future.get();
                overallResults.mergeAll(evaluationResults);
            }
            logger.trace("result: {}", overallResults);
        } catch (InterruptedException e) {
            // Cancels the remaining tasks, keeps the interrupt status and returns whatever was merged
            // before the interrupt.
            logger.warn("interrupted");
            for (Future<EvaluationResults> future : futures) {
                future.cancel(true);
            }
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // Any task failure aborts the call as a RuntimeException carrying the
            // ExecutionException.
            logger.error("ExecutionException: {} {}", e.getCause(), e.fillInStackTrace());
            throw new RuntimeException("monte carlo thread error", e);
        }
        return overallResults;
    }

    @Override
    public String toString() {
        return "ThreadedMonteCarloEvaluator [" +
                "evaluator=" + evaluator +
                ']';
    }

    /**
     * An inner class, so call runs the enclosing instance's wrapped evaluator with this task's
     * share of samples.
     */
    public class EvaluatorTask implements Callable {
        public final int samples;
        public final GameState2 hand;
        public final Collection<Card> cards;

        public EvaluatorTask(int samples, GameState2 hand, Collection<Card> cards, int i) {
            this.samples = samples;
            this.hand = hand;
            this.cards = cards;
        }

        @Override
        public Object call() {
            return evaluator.evaluate(samples, hand, cards);
        }
    }
}
