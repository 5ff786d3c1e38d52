/*
 * Test observer that stores each notification argument in arrival order and casts a chosen one
 * back to a collection or map modification.
 */
package nl.bririvik.collections;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Keeps every argument it is notified with, in order.
 */
class RecordingObserver implements Observer {
	final List<Object> updates = new ArrayList<Object>();

	public void update(Observable o, Object arg) {
		updates.add(arg);
	}

	CollectionModification modification(int i) {
		return (CollectionModification) updates.get(i);
	}

	MapModification mapModification(int i) {
		return (MapModification) updates.get(i);
	}
}
