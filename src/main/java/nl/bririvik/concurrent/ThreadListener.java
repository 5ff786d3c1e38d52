/*
 * Callbacks a ListenerThread makes for status changes, progress counts and messages.
 */
package nl.bririvik.concurrent;

public interface ThreadListener {
   public void statusChanged(ThreadStatus oldStatus, ThreadStatus newStatus);

   public void progressChanged(int current, int max);

   public void messageUpdate(String message);
}
