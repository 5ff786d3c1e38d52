/*
 * Checks the base observable collection: which calls change it, what they return, and the
 * modification each change reports.
 */
package nl.bririvik.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class SynchronizedCollectionTest {

	/**
	 * Shared with the sorted collection tests to compare the mode, object and index of one
	 * notification.
	 */
	static void assertModification(CollectionModification m, int mode, Object object, int index) {
		assertEquals(mode, m.getMode());
		assertEquals(object, m.getObject());
		assertEquals(index, m.getIndex());
	}

	@Test
	public void addRemoveAndClearNotifyObservers() {
		SynchronizedCollection<String> items = new SynchronizedCollection<String>();
		RecordingObserver observer = new RecordingObserver();
		items.addObserver(observer);
		// Clearing an empty collection sends nothing, so the first recorded update is the add of
		// a.
		items.clear();
		assertTrue(items.add("a"));
		assertTrue(items.add("b"));
		// A duplicate add returns false and sends no notification, which keeps the total at four.
		assertFalse(items.add("a"));
		assertTrue(items.remove("b"));
		items.clear();
		assertEquals(4, observer.updates.size());
		assertModification(observer.modification(0), CollectionModification.MODE_ADD, "a", 0);
		assertModification(observer.modification(1), CollectionModification.MODE_ADD, "b", 1);
		assertModification(observer.modification(2), CollectionModification.MODE_REMOVE, "b", 1);
		assertModification(observer.modification(3), CollectionModification.MODE_CLEAR, null, -1);
		assertTrue(items.isEmpty());
	}

	@Test
	public void addAllAndRemoveAllReportAChange() {
		SynchronizedCollection<String> items = new SynchronizedCollection<String>();
		assertTrue(items.addAll(Arrays.asList("x", "y")));
		// addAll returns false when every given element is already present.
		assertFalse(items.addAll(Arrays.asList("x")));
		assertEquals("y", items.getItemAt(1));
		assertEquals(1, items.indexOf("y"));
		assertEquals(-1, items.indexOf("z"));
		// removeAll returns true if any listed element was removed, even though z is absent.
		assertTrue(items.removeAll(Arrays.asList("z", "x")));
		assertFalse(items.removeAll(Arrays.asList("z")));
		assertEquals(Arrays.asList("y"), items.getAllEntries());
	}
}
