/*
 * Routes published events to subscribers keyed by event class and remembers the last event
 * published under each class. subscribe registers a weak reference, first pruning collected
 * subscribers from every list, and hands back the last event for that class, or null if none, so a
 * late subscriber can catch up. publish delivers one event under several keys: its own class, then
 * each superclass still assignable to Event, then each interface declared directly on its class
 * that is or extends Event.
 */
package nl.bririvik.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventMediator {
   private Map<Class, List<WeakReference<EventSubscriber>>> subscribers =
      new HashMap<Class, List<WeakReference<EventSubscriber>>>();

   /**
    * Last event published under each class key; publish overwrites it for every key it visits,
    * before delivering to that key's subscribers.
    */
   private Map<Class, Event> lastEvents = new HashMap<Class, Event>();

   /**
    * Rejects a class not assignable to Event with IllegalArgumentException. The same subscriber
    * added twice is stored twice and gets each event twice.
    */
   public Event subscribe(EventSubscriber subscriber, Class eventClass) {
      removeReleasedSubscribers();
      if (!Event.class.isAssignableFrom(eventClass)) {
         throw new IllegalArgumentException(eventClass.getName() + " is not an Event.");
      }
      List<WeakReference<EventSubscriber>> currentSubscribers = this.subscribers.get(eventClass);
      if (currentSubscribers == null) {
         currentSubscribers = new ArrayList<WeakReference<EventSubscriber>>();
      }
      currentSubscribers.add(new WeakReference<EventSubscriber>(subscriber));
      this.subscribers.put(eventClass, currentSubscribers);

      return this.lastEvents.get(eventClass);
   }

   private void removeReleasedSubscribers() {
      List<WeakReference<EventSubscriber>> deleteCandidates = new ArrayList<WeakReference<EventSubscriber>>();
      for (List<WeakReference<EventSubscriber>> subscriberList : this.subscribers.values()) {
         for (WeakReference<EventSubscriber> reference : subscriberList) {
            if (reference.get() == null) {
               deleteCandidates.add(reference);
            }
         }
         for (WeakReference<EventSubscriber> reference : deleteCandidates) {
            subscriberList.remove(reference);
         }
      }
   }

   public Event getLastEvent(Class eventClass) {
      return this.lastEvents.get(eventClass);
   }

   /**
    * Example: publishing an InitialiseMessage visits InitialiseMessage, stops at Object because it
    * is not an Event, then visits InitialiseEvent, the one interface InitialiseMessage declares.
    */
   public void publish(Event event) {
      Class klass = event.getClass();
      while (Event.class.isAssignableFrom(klass)) {
         this.lastEvents.put(klass, event);
         List currentSubscribers = this.subscribers.get(klass);
         if (currentSubscribers != null) {
            for (int j = 0; j < currentSubscribers.size(); j++) {
               WeakReference subscriberRef = (WeakReference) currentSubscribers.get(j);
               if (subscriberRef != null) {
                  EventSubscriber subscriber = (EventSubscriber) subscriberRef.get();
                  if (subscriber != null) {
                     subscriber.deliverEvent(event);
                  }
               }
            }
         }
         klass = klass.getSuperclass();
      }
      klass = event.getClass();
      Class[] interfaces = klass.getInterfaces();
      for (Class interfaceClass : interfaces) {

         if (Event.class.isAssignableFrom(interfaceClass)) {

            klass = interfaceClass;
            this.lastEvents.put(klass, event);
            List currentSubscribers = this.subscribers.get(klass);
            if (currentSubscribers != null) {
               for (int j = 0; j < currentSubscribers.size(); j++) {
                  WeakReference subscriberRef = (WeakReference) currentSubscribers.get(j);
                  if (subscriberRef != null) {
                     EventSubscriber subscriber = (EventSubscriber) subscriberRef.get();
                     if (subscriber != null) {
                        subscriber.deliverEvent(event);
                     }
                  }
               }
            }
         }
      }
   }
}
