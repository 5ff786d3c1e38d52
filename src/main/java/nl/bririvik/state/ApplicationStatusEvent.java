/*
 * Event carrying an ApplicationState; the field is public, so getState and direct access read the
 * same value.
 */
package nl.bririvik.state;

import nl.bririvik.event.Event;

public class ApplicationStatusEvent implements Event {
   public ApplicationState state;
   public ApplicationStatusEvent(ApplicationState state) {
      this.state = state;
   }
   public ApplicationState getState() {
      return this.state;
   }
}
