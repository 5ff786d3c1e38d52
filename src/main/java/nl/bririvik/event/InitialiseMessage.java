/*
 * InitialiseEvent holding the message given at construction, returned unchanged by getMessage.
 */
package nl.bririvik.event;

public class InitialiseMessage implements InitialiseEvent {
   private String message;

   public InitialiseMessage(String message) {
      this.message = message;   
   }

   public String getMessage() {
      return this.message;
   }
}
