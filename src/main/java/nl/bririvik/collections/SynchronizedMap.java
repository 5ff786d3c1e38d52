/*
 * Map over a HashMap that synchronizes every access on that HashMap and reports writes to
 * observers. put, remove and clear each call setChanged and pass a MapModification to
 * notifyObservers after leaving the lock, whether or not the contents changed. putAll goes through
 * put, so it sends one notification per entry.
 */
package nl.bririvik.collections;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import nl.bririvik.observer.WeakObservable;

/**
 * Wraps SynchronizedMap around HashMap
 */
public class SynchronizedMap<K,V> extends WeakObservable implements Map<K,V> {
	protected Map<K,V> items;

	public SynchronizedMap(){
		items = new HashMap<K,V>();
	}
	
	public int size() {
		int result = 0;
		synchronized (items) {
			// size, isEmpty and containsKey go through keySet, which locks items again on the same
			// thread.
			result = keySet().size();
		}
		return result;
	}

	public boolean isEmpty() {
		boolean result = true;
		synchronized (items){
			result = keySet().isEmpty();
		}
		return result;
	}

	public boolean containsKey(Object key) {
		boolean result = false;
		synchronized(items){
				result = keySet().contains(key);
		}
		return result;
	}

	public boolean containsValue(Object value) {
		boolean result = false;
		synchronized(items){
			result = values().contains(value);
		}
		return result;
	}

	public V get(Object key) {
		V result = null;
		synchronized(items){
			result = items.get(key);
		}
		return result;
	}

	public V put(K key, V value) {
		V result = null;
		MapModification modification = null;
		synchronized (items){
			result = items.put(key, value);
			// Recorded as MODE_KEY_ADD with index 0 even when an existing value is replaced.
			modification = new MapModification(MapModification.MODE_KEY_ADD, key, value, 0);
			setChanged();
		}
		notifyObservers(modification);
		return result;
	}

	public V remove(Object key) {
		V result = null;
		MapModification modification = null;
		synchronized (items){
			result = items.remove(key);
			// For an absent key the record is still sent, with a null value.
			modification = new MapModification(MapModification.MODE_KEY_REMOVE, key, result, 0);
			setChanged();
		}
		notifyObservers(modification);
		return result;
	}

	public void putAll(Map<? extends K, ? extends V> t) {
		synchronized (items){
			if (!t.isEmpty()){
				for (K key : t.keySet()){
					V value = t.get(key);
					put(key, value);
				}
			}
		}
	}
	
	public void clear() {
		MapModification modification = null;
		synchronized(items){
			items.clear();
			setChanged();
			modification = new MapModification(MapModification.MODE_CLEAR, null, null, -1);
		}
		notifyObservers(modification);
	}

	/**
	 * Returns the HashMap's live key view, as values and entrySet do for theirs; the lock covers
	 * only fetching the view, not its later use.
	 */
	public Set<K> keySet() {
		Set<K> result = null;
		synchronized(items){
			result = items.keySet();
		}
		return result;
	}

	public Collection<V> values() {
		Collection<V> result = null;
		synchronized(items){
			result = items.values();
		}
		return result;
	}

	public Set<Entry<K, V>> entrySet() {
		Set<Entry<K, V>> result = null;
		synchronized(items){
			result = items.entrySet();
		}
		return result;
	}

}
