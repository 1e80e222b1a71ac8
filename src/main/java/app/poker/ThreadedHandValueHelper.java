/*
 * Spreads one sampling request over a shared fixed pool of daemon threads and concatenates the
 * results. Each SampleTask runs the wrapped evaluator's evaluate on its share, so the evaluator
 * must be an AbstractHandValueHelper. The shares come back sorted one by one, and the outer
 * evaluate sorts the whole. The futures field holds the current call's tasks so that an interrupt
 * can cancel them.
 */
package app.poker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.util.StringBuilderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ThreadedHandValueHelper extends AbstractHandValueHelper {
   public static final Logger LOG4 = LoggerFactory.getLogger(ThreadedHandValueHelper.class);
   public static final int POOL_SIZE;
   public static final ExecutorService EXECUTOR;
   public final HandValueSource evaluator;
   public List<Future<HandValueDistribution>> futures;

   static {
      int processors = Runtime.getRuntime().availableProcessors();
      // The pool is built once when the class loads, so 4 processors give 8 threads.
      POOL_SIZE = processors * 2;
      EXECUTOR = Executors.newFixedThreadPool(POOL_SIZE, DaemonThreadFactory.INSTANCE);
      LOG4.info("numProcessors: {} threadPoolSize: {}", processors, POOL_SIZE);
   }

   public ThreadedHandValueHelper(HandValueSource evaluator) {
      this.evaluator = evaluator;
   }

   @Override
   public List<Double> sampleValues(int count, HandValueSource.HandRequest request) {
      ArrayList<Double> values = new ArrayList<>();
      int filled = 0;

      try {
         int poolSize = POOL_SIZE;
         int perTask = count / poolSize;
         int remainder = count % poolSize;
         this.futures = new ArrayList<>();
         // Spread the samples over the pool; the first tasks take one extra each.
         for (int task = 0; task < poolSize; ++task) {
            // For count 10 over 8 tasks, perTask is 1 and remainder is 2, so tasks 0 and 1 take 2
            // and the rest take 1, totalling 10. A count below the pool size leaves some tasks
            // with 0.
            int taskCount = (task < remainder ? 1 : 0) + perTask;
            Future<HandValueDistribution> future = EXECUTOR.submit(new ThreadedHandValueHelper.SampleTask(taskCount, request, task));
            this.futures.add(future);
         }

         // The pool is still running and the timeout is negative, so this returns without waiting.
         // The real wait is future.get below.
         EXECUTOR.awaitTermination(-1L, TimeUnit.MILLISECONDS);

         for (Future<HandValueDistribution> future : this.futures) {
            // get blocks until each task ends, and the results are appended in task order.
            values.addAll(future.get().values);
         }
      } catch (InterruptedException e) {
         LOG4.warn("interrupted");
         for (Future<HandValueDistribution> future : this.futures) {
            // Cancelling with interruption stops tasks still running, and the interrupt flag is
            // then restored for the caller.
            future.cancel(true);
         }
         Thread.currentThread().interrupt();
         int missing = count - values.size();
         // If nothing was gathered the padding is 0.0. With 6 of 10 gathered, four copies of the
         // first value are added.
         double fillValue = values.size() > 0 ? values.get(0).doubleValue() : 0.0;

         // Pad with the first value so the caller still gets the requested count.
         for (; filled < missing; ++filled) {
            values.add(Double.valueOf(fillValue));
         }
      } catch (ExecutionException e) {
         LOG4.error("ExecutionException: {} {}", e.getCause(), e.fillInStackTrace());
         // A failing task fails the whole call with an unchecked exception that wraps the cause.
         throw new RuntimeException("monte carlo thread error", e);
      }

      return values;
   }

   @Override
   public String toString() {
      return StringBuilderFactory.create("ThreadedHandValueHelper [evaluator=").append(this.evaluator).append("]").toString();
   }

   public class SampleTask implements Callable<HandValueDistribution> {
      public final int count;
      public final HandValueSource.HandRequest request;

      public SampleTask(int count, HandValueSource.HandRequest request, int index) {
         this.count = count;
         this.request = request;
      }

      @Override
      public HandValueDistribution call() {
         HandValueSource evaluator = ThreadedHandValueHelper.this.evaluator;
         int count = this.count;
         HandValueSource.HandRequest request = this.request;
         return ((AbstractHandValueHelper) evaluator).evaluate(count, request);
      }
   }
}
