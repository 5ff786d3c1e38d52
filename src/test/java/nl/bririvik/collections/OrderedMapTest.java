/*
 * Checks that the map keeps keys in first-insertion order through overwrites, removals,
 * re-insertion and clear.
 */
package nl.bririvik.collections;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class OrderedMapTest {

	private static void assertKeys(OrderedMap map, Object... keys) {
		assertEquals(Arrays.asList(keys), new ArrayList<Object>(map.keySet()));
	}

	@Test
	public void keepsInsertionOrder() {
		OrderedMap map = new OrderedMap();
		map.put("c", 1);
		map.put("a", 2);
		map.put("b", 3);
		// Putting an existing key replaces its value but keeps its original position.
		map.put("c", 4);
		assertKeys(map, "c", "a", "b");
		assertEquals(4, map.get("c"));
	}

	@Test
	public void removeThenPutOfANewKey() {
		OrderedMap map = new OrderedMap();
		map.put("a", 1);
		map.put("b", 2);
		map.put("c", 3);
		assertEquals(2, map.remove("b"));
		map.remove("a");
		map.put("d", 4);
		// A removed key that is put back goes to the end, not to its old slot.
		map.put("a", 5);
		assertKeys(map, "c", "d", "a");
		assertEquals(3, map.get("c"));
		map.clear();
		map.put("z", 6);
		assertKeys(map, "z");
		assertEquals("z", map.firstKey());
	}
}
