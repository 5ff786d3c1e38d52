/*
 * Record of one change to an observed map, passed to observers by SynchronizedMap and
 * SynchronizedArrayMap; mode holds one of the string constants.
 */
package nl.bririvik.collections;

public class MapModification {
	
	public static final String MODE_KEY_ADD = "key.added";
	public static final String MODE_KEY_REMOVE = "key.removed";
	public static final String MODE_VALUE_ADD = "value.added";
	public static final String MODE_VALUE_REMOVE = "value.removed";
	public static final String MODE_CLEAR = "map.clear";
	public static final String MODE_KEY_CLEAR = "map.key.clear";

	
	private String mode;
	private Object key;
	private Object value;
	/**
	 * Position in a key's value list for value additions and removals, 0 for key additions and
	 * removals, and -1 for clears.
	 */
	private int index;
	
	public MapModification(String mode, Object key, Object value, int index){
		this.mode = mode;
		this.key = key;
		this.value = value;
		this.index = index;
	}
	public Object getKey() {
		return key;
	}
	public String getMode() {
		return mode;
	}
	public Object getValue() {
		return value;
	}
	public int getIndex() {
		return index;
	}
	

}
