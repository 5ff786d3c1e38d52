/*
 * Checks that OLDSortedSynchronizedCollection keeps items in natural order and reports each change
 * with its sorted position.
 */
package nl.bririvik.collections;

import static nl.bririvik.collections.SynchronizedCollectionTest.assertModification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class OLDSortedSynchronizedCollectionTest {

	@Test
	public void addRemoveAndClearReportSortedIndexes() {
		OLDSortedSynchronizedCollection<String> items = new OLDSortedSynchronizedCollection<String>();
		RecordingObserver observer = new RecordingObserver();
		items.addObserver(observer);
		// addAll reports c at index 0 and then a at index 0, pushing c to 1; these are updates 0
		// and 1.
		assertTrue(items.addAll(Arrays.asList("c", "a")));
		items.add("b");
		assertEquals("b", items.getItemAt(1));
		// Indexes outside 0..size-1 give null rather than an exception.
		assertNull(items.getItemAt(3));
		assertNull(items.getItemAt(-1));
		items.remove("c");
		items.clear();
		assertEquals(5, observer.updates.size());
		assertModification(observer.modification(1), CollectionModification.MODE_ADD, "a", 0);
		assertModification(observer.modification(2), CollectionModification.MODE_ADD, "b", 1);
		// With a, b and c stored, c sits at index 2 when it is removed.
		assertModification(observer.modification(3), CollectionModification.MODE_REMOVE, "c", 2);
		assertModification(observer.modification(4), CollectionModification.MODE_CLEAR, null, -1);
	}
}
