/*
 * Checks that put, putAll, remove and clear on the observable map each send one modification with
 * key, value and index.
 */
package nl.bririvik.collections;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class SynchronizedMapTest {

	/**
	 * Map modes are compared as strings, whereas collection modes are ints.
	 */
	static void assertModification(MapModification m, String mode, Object key, Object value, int index) {
		assertEquals(mode, m.getMode());
		assertEquals(key, m.getKey());
		assertEquals(value, m.getValue());
		assertEquals(index, m.getIndex());
	}

	@Test
	public void putRemoveClearAndPutAllSendModifications() {
		SynchronizedMap<String, Integer> map = new SynchronizedMap<String, Integer>();
		RecordingObserver observer = new RecordingObserver();
		map.addObserver(observer);
		map.put("one", 1);
		// putAll reports each entry as a key addition, here with index 0 like a plain put.
		map.putAll(Collections.singletonMap("two", 2));
		assertEquals(Integer.valueOf(1), map.remove("one"));
		map.clear();
		assertEquals(4, observer.updates.size());
		assertModification(observer.mapModification(0), MapModification.MODE_KEY_ADD, "one", 1, 0);
		assertModification(observer.mapModification(1), MapModification.MODE_KEY_ADD, "two", 2, 0);
		assertModification(observer.mapModification(2), MapModification.MODE_KEY_REMOVE, "one", 1, 0);
		// Clear carries neither key nor value and uses index -1.
		assertModification(observer.mapModification(3), MapModification.MODE_CLEAR, null, null, -1);
		assertEquals(0, map.size());
	}
}
