/*
 * Makes daemon threads for the sampling pool in ThreadedHandValueHelper, so idle pool threads do
 * not keep the JVM running at exit.
 */
package app.poker;

import org.slf4j.Logger;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
   public static final DaemonThreadFactory INSTANCE = new DaemonThreadFactory();

   @Override
   public final Thread newThread(Runnable runnable) {
      Logger logger = ThreadedHandValueHelper.LOG4;
      Thread thread = new Thread(runnable);
      thread.setDaemon(true);
      return thread;
   }
}
