/*
 * Value holder describing one property change on an Observable: the source, the property key and
 * the values before and after. Fields are set once by the constructor and only read through
 * getters; any of them may be null.
 */
package nl.bririvik.observer;

import java.util.Observable;

public class ObservablePropertyChangeEvent {
   private Observable observable;

   private Object property;

   private Object oldValue;

   private Object newValue;

   public ObservablePropertyChangeEvent(Observable observable, Object property,
                                        Object oldValue, Object newValue) {
      this.observable = observable;
      this.property = property;
      this.oldValue = oldValue;
      this.newValue = newValue;
   }

   public Observable getObservable() {
      return this.observable;
   }

   public Object getNewValue() {
      return this.newValue;
   }

   public Object getOldValue() {
      return this.oldValue;
   }

   public Object getProperty() {
      return this.property;
   }
}
