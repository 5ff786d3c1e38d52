/*
 * Checks the map that keeps a list of values per key and reports key and value changes with their
 * list positions.
 */
package nl.bririvik.collections;

import static nl.bririvik.collections.SynchronizedMapTest.assertModification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SynchronizedArrayMapTest {

	@Test
	public void valueListsPerKeySendValueModifications() {
		SynchronizedArrayMap<String, String> map = new SynchronizedArrayMap<String, String>();
		RecordingObserver observer = new RecordingObserver();
		map.addObserver(observer);
		// The first value of a new key is reported as a key addition at index 0; later values are
		// value additions at their list position.
		map.addItem("k", "v");
		map.addItem("k", "w");
		// Duplicate values are kept, so the list for k grows to three entries.
		map.addItem("k", "v");
		assertModification(observer.mapModification(0), MapModification.MODE_KEY_ADD, "k", "v", 0);
		assertModification(observer.mapModification(1), MapModification.MODE_VALUE_ADD, "k", "w", 1);
		assertModification(observer.mapModification(2), MapModification.MODE_VALUE_ADD, "k", "v", 2);
		assertEquals(3, map.size("k"));
		assertEquals("w", map.getValueAt("k", 1));
		assertTrue(map.contains("k", "w"));

		assertTrue(map.removeItem("k", "w"));
		assertModification(observer.mapModification(3), MapModification.MODE_VALUE_REMOVE, "k", "w", 1);
		assertFalse(map.contains("k", "w"));

		// Clearing a key empties its list but leaves the key present; the notification carries no
		// value and index -1.
		map.clear("k");
		assertModification(observer.mapModification(4), MapModification.MODE_KEY_CLEAR, "k", null, -1);
		assertTrue(map.containsKey("k"));
		assertEquals(0, map.size("k"));
		// An absent key reads as size 0 and gives null for any index.
		assertEquals(0, map.size("absent"));
		assertNull(map.getValueAt("absent", 0));
	}
}
