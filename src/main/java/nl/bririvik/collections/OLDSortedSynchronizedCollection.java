/*
 * Sorted set that guards every read and write of its TreeSet by synchronizing on that set, and
 * reports changes to observers. add, remove and clear build a CollectionModification, call
 * setChanged and pass the record to notifyObservers. Positions in those records come from indexOf,
 * a linear walk of the sorted order. addAll and removeAll call add and remove for each element, so
 * each changed element yields its own notification.
 */
package nl.bririvik.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import nl.bririvik.observer.WeakObservable;

public class OLDSortedSynchronizedCollection<T> extends WeakObservable implements Collection<T>{
	protected TreeSet<T> items;
	public OLDSortedSynchronizedCollection(Comparator<? super T> comparator) {
		items = new TreeSet<T>(comparator);
	}
	public OLDSortedSynchronizedCollection(){
		items = new TreeSet<T>();
	}
	@Override
	public int size() {
		int result = 0;
		synchronized(items){
			result = items.size();
		}
		return result;
	}

	@Override
	public boolean isEmpty() {
		boolean result = true;
		synchronized(items){
			result = items.isEmpty();
		}
		return result;
	}

	@Override
	public boolean contains(Object o) {
		boolean result = false;
		synchronized(items){
			result = items.contains(o);
		}
		return result;
	}
	
	/**
	 * Walks the sorted order counting steps: for {a, b, c} and i = 1 it skips a and returns b. A
	 * negative or too large i leaves result null.
	 */
	public T getItemAt(int i){
		T result = null;
		synchronized(items){
			int index = 0;
			Iterator<T> iter = items.iterator();
			while (result == null && iter.hasNext()){
				if (index == i){
					result = iter.next();
				} else {
					iter.next();
					index++;
				}
			}
			
		}
		return result;
	}
	
	@Override
	public Iterator<T> iterator() {
		Iterator<T> result = null;
		// The lock covers only creating the iterator, not the later walk.
		synchronized(items){
			result = items.iterator();
		}
		return result;
	}

	@Override
	public Object[] toArray() {
		Object[] result = null;
		synchronized(items){
			result = items.toArray();
		}
		return result;
	}

	@Override
	public <T> T[] toArray(T[] array) {
		T[] result = null;
		synchronized(items){
			result = items.toArray(array);
		}
		return result;
	}
	
	public Collection<T> getAllEntries (){
		// The view reads the live set without taking the lock.
		return Collections.unmodifiableCollection(items);
	}
	
	public int indexOf(T object){
		int result = -1;
		synchronized(items){
			boolean found = false;
			Iterator iter = items.iterator();
			int i =0;
			while(!found && iter.hasNext()){
				if (iter.next().equals(object)){
					result = i;
					found = true;
				}
				i++;
			}
		}
		return result;
	}
	
	@Override
	public boolean add(T o) {
		boolean result = false;
		CollectionModification<T> modification = null;
		synchronized(items){
			if (!items.contains(o)){
				result = items.add(o);
				// indexOf runs after insertion, so the index is the item's sorted position: with
				// natural order, adding 5 to {3, 7} records index 1.
				modification = CollectionModification.itemAddModification(o, indexOf(o));
				setChanged();
			}
		}
		// Runs outside the lock; when o was already present, modification is null and setChanged
		// was not called.
		notifyObservers(modification);
		return result;
	}

	@Override
	public boolean remove(Object o) {
		boolean result = false;
		CollectionModification<T> modification = null;
		synchronized(items){
			if (items.contains(o)){
				// The index is taken before removal, since indexOf would return -1 afterwards.
				modification =  CollectionModification.itemRemoveModification((T)o, indexOf((T)o));
				result = items.remove(o);
				setChanged();
				notifyObservers(modification);
			}
		}
		return result;
	}

	@Override
	public boolean containsAll(Collection c) {
		boolean result = false;
		synchronized(items){
			result = items.containsAll(c);
		}
		return result;
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		boolean result = false;
		synchronized (items){
			for (T t : c){
				// result turns true once any add succeeds, but every element is still added.
				if (!result){
					result = add(t);
				} else {
					add(t);
				}
			}
		}
		return result;
	}

	@Override
	public boolean removeAll(Collection c) {
		boolean result =  false;
		synchronized (items){
			for (Object t : c){
				if (!result){
					result = remove(t);
				} else {
					remove(t);
				}
			}
		}
		return result;
	}

	@Override
	public boolean retainAll(Collection c) {
		throw new UnsupportedOperationException("The method retainall is not supported by this class");
	}

	@Override
	public void clear() {
		CollectionModification modification = null;
		synchronized(items){
			// Only a non-empty set is marked changed; otherwise notifyObservers below receives
			// null.
			if (!items.isEmpty()) {
				setChanged();
				modification = CollectionModification.clearModification();
			}
			items.clear();
		}
		notifyObservers(modification);
	}
	
}
