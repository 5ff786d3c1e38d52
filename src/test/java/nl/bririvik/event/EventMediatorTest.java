/*
 * Checks that the mediator delivers published events to subscribers by event type, remembers the
 * last event per type and hands it to new subscribers, and rejects classes that are not events.
 */
package nl.bririvik.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import nl.bririvik.state.ApplicationState;
import nl.bririvik.state.ApplicationStatusEvent;

import org.junit.Test;

public class EventMediatorTest {

   /**
    * Accepts and records every event delivered to it.
    */
   private static class Recorder implements EventSubscriber {
      final List<Event> events = new ArrayList<Event>();

      public boolean deliverEvent(Event event) {
         this.events.add(event);
         return true;
      }
   }

   @Test
   public void deliversToSubscribersOfTheEventsTypes() {
      EventMediator mediator = new EventMediator();
      Recorder message = new Recorder();
      Recorder initialise = new Recorder();
      Recorder any = new Recorder();
      // Subscribing before anything is published returns null, since there is no earlier event to
      // hand over.
      assertNull(mediator.subscribe(message, InitialiseMessage.class));
      mediator.subscribe(initialise, InitialiseEvent.class);
      mediator.subscribe(any, Event.class);

      InitialiseMessage started = new InitialiseMessage("started");
      mediator.publish(started);
      ApplicationStatusEvent ready = new ApplicationStatusEvent(ApplicationState.READY);
      mediator.publish(ready);

      // started reaches both the InitialiseMessage and the InitialiseEvent subscribers, while the
      // Event subscriber receives only ready.
      assertEquals(1, message.events.size());
      assertSame(started, message.events.get(0));
      assertEquals(1, initialise.events.size());
      assertSame(started, initialise.events.get(0));
      assertEquals(1, any.events.size());
      assertSame(ready, any.events.get(0));
      assertSame(started, mediator.getLastEvent(InitialiseEvent.class));
      // A new subscriber is handed the most recent matching event, here ready.
      assertSame(ready, mediator.subscribe(new Recorder(), Event.class));
   }

   @Test
   public void refusesAClassThatIsNotAnEvent() {
      try {
         new EventMediator().subscribe(new Recorder(), String.class);
         fail("String is not an Event");
      } catch (IllegalArgumentException expected) {
      }
   }
}
