/*
 * Gives SynchronizedCollection a TreeSet, so items and their indexes follow the comparator's
 * order.
 */
package nl.bririvik.collections;

import java.util.Comparator;
import java.util.TreeSet;

public class SortedSynchronizedCollection<T> extends SynchronizedCollection<T>{

	public SortedSynchronizedCollection(Comparator<T> comparator) {
		super(new TreeSet<T>(comparator));
	}

}
