/*
 * Checks that items stay in comparator order and that reported indexes are positions in that
 * order.
 */
package nl.bririvik.collections;

import static nl.bririvik.collections.SynchronizedCollectionTest.assertModification;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Comparator;

import org.junit.Test;

public class SortedSynchronizedCollectionTest {

	@Test
	public void keepsComparatorOrderAndReportsSortedIndexes() {
		Comparator<Integer> descending = Collections.reverseOrder();
		SortedSynchronizedCollection<Integer> items = new SortedSynchronizedCollection<Integer>(descending);
		RecordingObserver observer = new RecordingObserver();
		items.addObserver(observer);
		items.add(1000);
		items.add(3000);
		// With 3000 and 1000 stored in descending order, 2000 lands between them at index 1, which
		// update 2 reports.
		items.add(2000);
		assertArrayEquals(new Object[] { 3000, 2000, 1000 }, items.toArray());
		assertEquals(Integer.valueOf(2000), items.getItemAt(1));
		assertModification(observer.modification(2), CollectionModification.MODE_ADD, 2000, 1);

		// A distinct Integer equal to 2000 is still found and removed, so lookup goes by value
		// rather than by identity.
		Integer equalNotSame = new Integer(2000);
		assertEquals(1, items.indexOf(equalNotSame));
		assertTrue(items.remove(equalNotSame));
		assertModification(observer.modification(3), CollectionModification.MODE_REMOVE, 2000, 1);
	}
}
