/*
 * Sorted map whose key order is the order in which keys were first put. orderMap gives each new
 * key the next sequence number, and backedBy, a TreeMap that uses this object as its comparator,
 * sorts keys by those numbers. put, remove and clear keep the two maps in step, while the reading
 * methods delegate to backedBy.
 */
package nl.bririvik.collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class OrderedMap implements SortedMap, Comparator {
    private Map orderMap = new HashMap();
    private SortedMap backedBy = new TreeMap((Comparator) this);
    private int nextNumber = 0;

    public Object put(Object key, Object value) {
        // The number must exist before backedBy.put, which calls compare on the key. Putting a
        // known key keeps its number and position; putting b and then a numbers them 0 and 1, so
        // the map iterates b, a.
        if (orderMap.get(key) == null)
            orderMap.put(key, new Integer(nextNumber++));

        return backedBy.put(key, value);
    }

    public int compare(Object o1, Object o2) {
        Integer i1 = (Integer) orderMap.get(o1);
        Integer i2 = (Integer) orderMap.get(o2);
        // A key with no number, such as an absent key passed to get, sorts after every numbered
        // key.
        if (i1 == null)
            i1 = new Integer(Integer.MAX_VALUE);
        return i1.compareTo(i2);
    }

    /* Begin purely delegating methods */
    public  Comparator comparator() {
        return this;
    }

    public  Object firstKey() {
        return backedBy.firstKey();
    }

    public  Object lastKey() {
        return backedBy.lastKey();
    }

    public  SortedMap headMap(Object toKey) {
        return backedBy.headMap(toKey);
    }

    public  SortedMap tailMap(Object fromKey) {
        return backedBy.tailMap(fromKey);
    }

    public  SortedMap subMap(Object fromKey, Object toKey) {
        return backedBy.subMap(fromKey, toKey);
    }

    public  int size() {
        return backedBy.size();
    }

    public  void clear() {
        backedBy.clear();
        orderMap.clear();
        nextNumber = 0;
    }

    public  boolean isEmpty() {
        return backedBy.isEmpty();
    }

    public  boolean containsKey(Object key) {
        return backedBy.containsKey(key);
    }

    public  boolean containsValue(Object value) {
        return backedBy.containsValue(value);
    }

    public  Collection values() {
        return backedBy.values();
    }

    public  void putAll(Map t) {
        // Keys are put in t's own iteration order, which becomes their order here.
        Iterator keyIterator = t.keySet().iterator();

        while (keyIterator.hasNext()) {
            Object key = keyIterator.next();
            put(key, t.get(key));
        }
    }

    public  Set entrySet() {
        return backedBy.entrySet();
    }

    public  Set keySet() {
        return backedBy.keySet();
    }

    public  Object get(Object key) {
        return backedBy.get(key);
    }

    public  Object remove(Object key) {
        Object result = backedBy.remove(key);
        // Dropping the number means the key gets a new, last position if it is put again.
        orderMap.remove(key);
        return result;
    }
}
