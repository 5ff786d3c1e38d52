/*
 * Multimap on top of SynchronizedMap: it keeps a list of values per key and synchronizes on the
 * same underlying map. addItem, removeItem and clear(key) each change one list and send a single
 * MapModification whose index is the value's position in that list.
 */
package nl.bririvik.collections;

import java.util.ArrayList;
import java.util.List;

public class SynchronizedArrayMap<K,V> extends SynchronizedMap<K,List<V>> {

	public boolean addItem (K key, V value){
		boolean result = false;
		MapModification modification = null;
		// containsKey and get below synchronize on items again, which the same thread may do.
		synchronized(items){
			if (containsKey(key)){
				List<V> list = items.get(key);
				result = list.add(value);
				// The value was appended, so it stands at the end of the list.
				int index = list.size() - 1;
				if (result) {
					setChanged();
					modification = new MapModification(MapModification.MODE_VALUE_ADD, key, value, index);
				}
			} else {
				// For the first value of a key, the list is stored with items.put directly, so
				// only the MODE_KEY_ADD record with index 0 is sent, not the one
				// SynchronizedMap.put would send.
				List<V> list = new ArrayList<V>();
				result = list.add(value);
				items.put(key, list);
				setChanged();
				modification = new MapModification(MapModification.MODE_KEY_ADD, key, value, 0);
			}
		}
		notifyObservers(modification);
		return result;
	}
	
	public int indexOf(K key, V value){
		int result = -1;
		synchronized(items){
			if (items.containsKey(key)){
				result = get(key).indexOf(value);
			}
		}
		return result;
	}
	
	public V getValueAt(K key, int index){
		V result = null;
		synchronized (items){
			List<V> list = get(key);
			// Returns null for an absent key, an empty list, or an index at or past the end.
			if (list != null && !list.isEmpty() && index < list.size()){
				result = list.get(index);
			}
		}
		return result;
	}
	
	public int size(K key){
		int result = 0;
		synchronized (items) {
			if (containsKey(key)) {
				result = items.get(key).size();
			}
		}
		return result;
	}
	
	public boolean removeItem (K key, V value){
		boolean result = false;
		MapModification modification = null;
		synchronized(items){
			if (containsKey(key)){
				List<V> list = items.get(key);
				// The index is read before removal; removing b from [a, b, c] reports index 1.
				int index = list.indexOf(value);
				result = list.remove(value);
				if (result){
					setChanged();
					modification = new MapModification(MapModification.MODE_VALUE_REMOVE, key, value, index);
				}
			}
		}
		notifyObservers(modification);
		return result;
	}
	
	public boolean contains(K key, V value){
		boolean result = false;
		synchronized (items){
			if (containsKey(key)){
				List<V> list = items.get(key);
				result = list.contains(value);
			}
		}
		return result;
	}
	
	public void clear(K key){
		MapModification modification = null;
		synchronized (items) {
			if (containsKey(key)) {
				List<V> list = items.get(key);
				// The key stays mapped to an empty list, so containsKey stays true and size(key)
				// returns 0.
				list.clear();
				setChanged();
				modification = new MapModification(MapModification.MODE_KEY_CLEAR, key, null, -1);
			}

		}
		notifyObservers(modification);
	}
}
