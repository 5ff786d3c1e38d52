/*
 * Runs like an ordinary Thread but also fans status changes, progress counts and text messages out
 * to registered ThreadListener objects. Listeners are stored as weak references in one list
 * guarded by a single ReentrantLock, which every add, delete, clear and notify call takes, so
 * registration and delivery from different threads are serialised. Each notify method walks the
 * list in registration order and skips references whose listener has been collected.
 */
package nl.bririvik.concurrent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Thread that reports status, progress and messages to listeners held weakly, so registering a
 * listener does not keep it reachable. A listener that was garbage collected is skipped.
 */
public class ListenerThread extends Thread {
   /**
    * Held for every access to listeners, including while callbacks run, so another thread adding
    * or deleting a listener waits until the current delivery finishes.
    */
   private ReentrantLock listenerLock = new ReentrantLock();

   private List<WeakReference<ThreadListener>> listeners =
      new ArrayList<WeakReference<ThreadListener>>();

   public ListenerThread(ThreadGroup group, Runnable runnable,
                         String name, long stackSize) {
      super(group, runnable, name, stackSize);
   }

   public void addThreadListener(ThreadListener listener) {
      try {
         this.listenerLock.lock();
         this.listeners.add(new WeakReference<ThreadListener>(listener));
      } finally {
         this.listenerLock.unlock();
      }
   }

   /**
    * Removes only the first entry whose listener is this same object, so later duplicates stay. If
    * nothing matches, remove(null) leaves the list unchanged, since add never stores null.
    */
   public void deleteThreadListener(ThreadListener removeCandidate) {
      try {
         this.listenerLock.lock();
         WeakReference<ThreadListener> remove = null;
         for (WeakReference<ThreadListener> listener : this.listeners) {
            if (listener.get() == removeCandidate) {
               remove = listener;
               break;
            }
         }
         this.listeners.remove(remove);
      } finally {
         this.listenerLock.unlock();
      }
   }

   public void clearThreadListeners() {
      try {
         this.listenerLock.lock();
         this.listeners.clear();
      } finally {
         this.listenerLock.unlock();
      }
   }

   /**
    * Callbacks run on the calling thread, not on this thread, and in registration order.
    */
   public void setThreadStatus(ThreadStatus oldStatus, ThreadStatus newStatus) {
      try {
         this.listenerLock.lock();
         for (WeakReference<ThreadListener> listener : this.listeners) {
            ThreadListener held = listener.get();
            if (held != null)
               held.statusChanged(oldStatus, newStatus);
         }
      } finally {
         this.listenerLock.unlock();
      }
   }

   public void setProgress(int current, int max) {
      try {
         this.listenerLock.lock();
         for (WeakReference<ThreadListener> listener : this.listeners) {
            ThreadListener held = listener.get();
            if (held != null)
               held.progressChanged(current, max);
         }
      } finally {
         this.listenerLock.unlock();
      }
   }

   public void postMessage(String message) {
      try {
         this.listenerLock.lock();
         for (WeakReference<ThreadListener> listener : this.listeners) {
            ThreadListener held = listener.get();
            if (held != null)
               held.messageUpdate(message);
         }
      } finally {
         this.listenerLock.unlock();
      }
   }
}
