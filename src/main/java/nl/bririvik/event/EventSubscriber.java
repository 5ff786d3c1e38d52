/*
 * Receives events from EventMediator, which ignores the returned boolean.
 */
package nl.bririvik.event;

public interface EventSubscriber {
   public boolean deliverEvent(Event event);
}
