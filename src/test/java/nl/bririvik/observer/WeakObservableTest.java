/*
 * Checks that the observable registers an observer once however often it is added, and that it
 * notifies only after setChanged.
 */
package nl.bririvik.observer;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

public class WeakObservableTest {

   /**
    * change marks the source as changed before notifying, which notification requires.
    */
   private static class Source extends WeakObservable {
      void change(Object arg) {
         setChanged();
         notifyObservers(arg);
      }
   }

   @Test
   public void notifiesEachObserverOnceAfterAChange() {
      final List<Object> heard = new ArrayList<Object>();
      Observer observer = new Observer() {
         public void update(Observable o, Object arg) {
            heard.add(arg);
         }
      };
      Source source = new Source();
      source.addObserver(observer);
      source.addObserver(observer);
      assertEquals(1, source.countObservers());
      // Without a prior setChanged nothing is delivered, so only "changed" is heard.
      source.notifyObservers("unchanged");
      source.change("changed");
      source.deleteObserver(observer);
      source.change("after delete");
      List<Object> expected = new ArrayList<Object>();
      expected.add("changed");
      assertEquals(expected, heard);
   }
}
