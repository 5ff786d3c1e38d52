/*
 * Supplies worker threads as ListenerThreads in the calling thread's group, each named with a
 * running number.
 */
package nl.bririvik.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the workers of CommandThreadPoolExecutor: every thread is a ListenerThread.
 */
public class ListenerThreadFactory implements ThreadFactory {
   /**
    * Starts at 1, so the first thread is listenerthread-1; getAndIncrement keeps the numbers
    * unique across concurrent calls.
    */
   private final AtomicInteger threadNumber = new AtomicInteger(1);

   public Thread newThread(Runnable runnable) {
      return new ListenerThread(Thread.currentThread().getThreadGroup(), runnable,
                                "listenerthread-" + this.threadNumber.getAndIncrement(), 0);
   }
}
