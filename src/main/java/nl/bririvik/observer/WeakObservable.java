/*
 * Replaces Observable's observer list with its own vector of weak references, so observing an
 * object does not keep the observer reachable. Every override works on that vector, while
 * Observable's changed flag still gates notification, so a subclass must call setChanged before
 * notifyObservers has any effect. Cleared references are pruned on add, count and delete, and on
 * notify when changed.
 */
package nl.bririvik.observer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class WeakObservable extends Observable {
   private transient Vector<WeakReference> observers = new Vector<WeakReference>();

   /**
    * Throws NullPointerException for null and ignores an observer already present by identity.
    */
   @SuppressWarnings("unchecked")
   @Override
   public void addObserver(Observer o) {
      if (o == null) {
         throw new NullPointerException();
      } else {
         removeReleased();
         if (!isObservedBy(o)) {
            this.observers.add(new WeakReference(o));
         }
      }
   }

   @SuppressWarnings("unchecked")
   private void removeReleased() {
      List<WeakReference<Observer>> deleteCandidates = new ArrayList<WeakReference<Observer>>();
      for (WeakReference<Observer> ref : this.observers) {
         if (ref.get() == null) {
            deleteCandidates.add(ref);
         }
      }
      for (WeakReference<Observer> reference : deleteCandidates) {
         this.observers.remove(reference);
      }
   }

   public boolean isObservedBy(Observer o) {
      boolean found = false;
      for (int i = 0; i < this.observers.size() && !found; i++) {
         Observer obs = (Observer) this.observers.get(i).get();
         if (obs != null) {
            if (obs == o) {
               found = true;
            }
         }
      }
      return found;
   }

   /**
    * Matches with equals rather than identity and removes every match as well as every cleared
    * reference; i-- keeps the index on the element that shifted into the removed slot.
    */
   @Override
   public void deleteObserver(Observer o) {
      for (int i = 0; i < this.observers.size(); i++) {
         Observer obs = (Observer) this.observers.get(i).get();
         if (obs == null || obs.equals(o)) {
            this.observers.remove(i);
            i--;
         }
      }
   }

   public void notifyObservers() {
      notifyObservers(null);
   }

   /**
    * Copies live observers into tempList while holding the monitor, then calls update outside it,
    * so an observer may add or remove observers during delivery. clearChanged runs even when
    * nothing was delivered.
    */
   public void notifyObservers(Object arg) {
      List<Observer> tempList = new ArrayList<Observer>();
      synchronized (this) {
         if (hasChanged()) {
            for (int i = 0; i < this.observers.size(); i++) {
               WeakReference ref = this.observers.get(i);
               if (ref.get() == null) {
                  this.observers.remove(i);
                  i--;
               } else {
                  tempList.add((Observer) ref.get());
               }
            }
         }
      }

      Observer[] temp = new Observer[tempList.size()];
      tempList.toArray(temp);
      for (int i = 0; i < temp.length; i++) {
         temp[i].update(this, arg);
      }
      clearChanged();
   }

   @Override
   public void deleteObservers() {
      this.observers.clear();
   }

   @Override
   public int countObservers() {
      removeReleased();
      return this.observers.size();
   }
}
