/*
 * Collection whose every operation runs under one ReentrantLock and that reports each change to
 * observers as a CollectionModification. add skips items already present, so even the default
 * ArrayList backing holds no duplicates. Index-based methods use List operations when the backing
 * collection is a List and otherwise walk the iteration order. lockCollection and unlockCollection
 * let a caller hold the same lock across several calls, for example while iterating. Because the
 * lock is reentrant, the other methods still work for that caller, and each lockCollection needs
 * one unlockCollection.
 */
package nl.bririvik.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import nl.bririvik.observer.WeakObservable;

public class SynchronizedCollection<T> extends WeakObservable implements
		Collection<T> {
	/**
	 * Reentrant, so methods such as addAll, remove and indexOf can call other locked methods of
	 * this class while holding it.
	 */
	private ReentrantLock collectionLock;
	protected Collection<T> items;

	public SynchronizedCollection() {
		this(new ArrayList<T>());
	}

	public SynchronizedCollection(Collection<T> collection) {
		collectionLock = new ReentrantLock();
		items = collection;
	}

	@Override
	public boolean add(T o) {
		boolean result = false;
		CollectionModification<T> modification = null;
		try {
			collectionLock.lock();
			if (!items.contains(o)) {
				result = items.add(o);
				// The index is computed after insertion: for an ArrayList backing it is the last
				// position, and for a TreeSet backing it is the sorted position.
				modification = CollectionModification.itemAddModification(o,
						indexOf(o));
				setChanged();
				// Observers are notified while the lock is still held.
				notifyObservers(modification);
			}
		} finally {
			collectionLock.unlock();
		}
		return result;
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		boolean result = false;

		try {
			collectionLock.lock();
			for (T t : c) {
				// Returns true if any element was added; every element is still offered to add.
				if (!result) {
					result = add(t);
				} else {
					add(t);
				}
			}

		} finally {
			collectionLock.unlock();
		}
		return result;
	}

	@Override
	public void clear() {
		CollectionModification modification = null;
		try {
			collectionLock.lock();
			// An empty collection is neither marked changed nor notified.
			if (!items.isEmpty()) {
				setChanged();
				modification = CollectionModification.clearModification();
				items.clear();
				notifyObservers(modification);
			}
		} finally {
			collectionLock.unlock();
		}
	}

	@Override
	public boolean contains(Object o) {
		boolean result = false;
		try {
			collectionLock.lock();
			result = items.contains(o);
		} finally {
			collectionLock.unlock();
		}
		return result;
	}

	@Override
	public boolean containsAll(Collection c) {
		boolean result = false;
		try {
			collectionLock.lock();
			result = items.containsAll(c);
		} finally {
			collectionLock.unlock();
		}
		return result;
	}

	public List<T> getAllEntries() {
		List<T> result = null;
		try {
			collectionLock.lock();
			// Returns null when the backing collection is not a List, as with the TreeSet of
			// SortedSynchronizedCollection.
			if (items instanceof List) {
				result = Collections.unmodifiableList((List<T>) items);
			}
		} finally {
			collectionLock.unlock();
		}
		return result;
	}

	public T getItemAt(int i) {
		T result = null;
		try {
			collectionLock.lock();
			if (!(items instanceof List)) {

				int index = 0;
				// Iterating through this takes the lock again, which the reentrant lock permits;
				// an out-of-range i leaves result null.
				for (T object : this) {
					if (index == i) {
						result = object;
						break;
					}
					index++;
				}
			} else {
				// A List backing follows the List.get contract, so an index out of range throws
				// instead of returning null.
				result = ((List<T>) items).get(i);
			}

		} finally {
			collectionLock.unlock();
		}
		return result;
	}

	public int indexOf(T object) {
		int result = -1;

		try {
			collectionLock.lock();
			if (!(items instanceof List)) {
				int index = 0;
				for (T o : this) {
					// Matches by equals, as the List path, contains and remove do.
					if (object == null ? o == null : object.equals(o)) {
						result = index;
						break;
					}
					index++;
				}
			} else {
				result = ((List) items).indexOf(object);
			}
		} finally {
			collectionLock.unlock();
		}
		return result;
	}

	@Override
	public boolean isEmpty() {
		boolean result = true;
		try {
			collectionLock.lock();
			result = items.isEmpty();
		} finally {
			collectionLock.unlock();
		}
		return result;
	}

	public boolean isHeldByCurrentThread() {
		return collectionLock.isHeldByCurrentThread();
	}

	public boolean isLocked() {
		return collectionLock.isLocked();
	}

	@Override
	public Iterator<T> iterator() {
		Iterator<T> result = null;
		try {
			collectionLock.lock();
			// The lock covers only creating the iterator; the walk itself is covered only if the
			// caller holds lockCollection.
			result = items.iterator();
		} finally {
			collectionLock.unlock();
		}
		return result;
	}

	public void lockCollection() {
		collectionLock.lock();
	}

	@Override
	public boolean remove(Object o) {
		boolean result = false;
		CollectionModification<T> modification = null;
		try {
			collectionLock.lock();
			if (items.contains(o)) {
				// The index is taken before removal, while the item can still be found.
				modification = CollectionModification.itemRemoveModification(
						(T) o, indexOf((T) o));
				result = items.remove(o);
				setChanged();
				notifyObservers(modification);
			}
		} finally {
			collectionLock.unlock();
		}
		return result;
	}

	@Override
	public boolean removeAll(Collection c) {
		boolean result = false;
		try {
			collectionLock.lock();
			for (Object t : c) {
				if (!result) {
					result = remove(t);
				} else {
					remove(t);
				}
			}
		} finally {
			collectionLock.unlock();
		}
		return result;
	}

	@Override
	public boolean retainAll(Collection c) {
		throw new UnsupportedOperationException(
				"The method retainall is not supported by this class");
	}

	@Override
	public int size() {
		int result = 0;
		try {
			collectionLock.lock();
			result = items.size();
		} finally {
			collectionLock.unlock();
		}
		return result;
	}

	@Override
	public Object[] toArray() {
		Object[] result = null;
		try {
			collectionLock.lock();
			result = items.toArray();
		} finally {
			collectionLock.unlock();
		}
		return result;
	}

	@Override
	public <T> T[] toArray(T[] array) {
		T[] result = null;
		try {
			collectionLock.lock();
			result = items.toArray(array);
		} finally {
			collectionLock.unlock();
		}
		return result;
	}

	public void unlockCollection() {
		// Throws IllegalMonitorStateException if the current thread does not hold the lock.
		collectionLock.unlock();
	}
}
