/*
 * Marker interface; EventMediator accepts only subscriptions to classes assignable to it.
 */
package nl.bririvik.event;

public interface Event {
}
