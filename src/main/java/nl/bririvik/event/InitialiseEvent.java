/*
 * Event type that carries a text message, read through getMessage.
 */
package nl.bririvik.event;

public interface InitialiseEvent extends Event {
   public String getMessage();
}
