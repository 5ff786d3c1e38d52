/*
 * Checks that a worker ListenerThread reports status, progress and messages to its registered
 * listeners without keeping them alive. Also checks that thread status ids map back to their
 * statuses.
 */
package nl.bririvik.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.bririvik.command.Command;
import nl.bririvik.command.CommandThreadPoolExecutor;

import org.junit.Test;

public class ListenerThreadTest {

   private static class Recorder implements ThreadListener {
      /**
       * Turns each callback into a string so the whole sequence can be compared in one assertion.
       */
      final List<String> heard = new ArrayList<String>();

      public void statusChanged(ThreadStatus oldStatus, ThreadStatus newStatus) {
         this.heard.add(oldStatus + " -> " + newStatus);
      }

      public void progressChanged(int current, int max) {
         this.heard.add(current + "/" + max);
      }

      public void messageUpdate(String message) {
         this.heard.add(message);
      }
   }

   /**
    * The same command instance is executed twice; its result exposes the worker thread.
    */
   private static final Command<Thread> CURRENT_THREAD = new Command<Thread>() {
      public Thread execute() {
         return Thread.currentThread();
      }
   };

   @Test
   public void workerReportsToItsListeners() throws Exception {
      CommandThreadPoolExecutor executor = new CommandThreadPoolExecutor(1, 1);
      try {
         // The later command is expected to run on this same thread, whose listeners are then
         // checked.
         ListenerThread worker = (ListenerThread) executor.execute(CURRENT_THREAD).get(5, TimeUnit.SECONDS);
         Recorder collected = new Recorder();
         WeakReference<Recorder> probe = new WeakReference<Recorder>(collected);
         worker.addThreadListener(collected);
         collected = null;
         // Garbage collection is requested up to 100 times; the weak reference being cleared shows
         // the worker does not keep a listener alive on its own.
         for (int i = 0; i < 100 && probe.get() != null; i++) {
            System.gc();
         }
         assertNull(probe.get());
         Recorder listener = new Recorder();
         Recorder deleted = new Recorder();
         worker.addThreadListener(listener);
         worker.addThreadListener(deleted);
         worker.deleteThreadListener(deleted);
         executor.execute(CURRENT_THREAD).get(5, TimeUnit.SECONDS);
         worker.setProgress(3, 10);
         worker.postMessage("halfway");
         // The run is heard as NONE to RUNNING to RAN even though the worker already ran a
         // command; progress and message are recorded before their calls return.
         assertEquals(Arrays.asList("NONE -> RUNNING", "RUNNING -> RAN", "3/10", "halfway"), listener.heard);
         assertEquals(0, deleted.heard.size());
      } finally {
         executor.shutdownNow();
      }
   }

   @Test
   public void statusIdsMapToStatuses() {
      for (ThreadStatus status : ThreadStatus.values()) {
         assertEquals(status, ThreadStatus.getStatus(status.getId()));
      }
      assertEquals(ThreadStatus.NONE, ThreadStatus.getStatus(0));
      // An id of 3, like 0, resolves to NONE.
      assertEquals(ThreadStatus.NONE, ThreadStatus.getStatus(3));
   }
}
