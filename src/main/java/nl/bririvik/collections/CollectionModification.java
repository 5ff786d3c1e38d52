/*
 * Immutable record of one change to an observed collection: an item added or removed at a
 * position, or the whole collection cleared. The static factories are the only way to build one,
 * and each fixes the mode. The synchronized collections pass these records to notifyObservers
 * after they change their contents.
 */
package nl.bririvik.collections;

public class CollectionModification<T>{
	private T object;
	/**
	 * Holds one of MODE_ADD, MODE_REMOVE or MODE_CLEAR, which the is-methods compare against.
	 */
	private int mode;
	private int index;
	
	public static final int MODE_ADD = 1;
	public static final int MODE_REMOVE = 2;
	public static final int MODE_CLEAR = 3;
	
	public static<T> CollectionModification<T> itemAddModification(T object, int index){
		return new CollectionModification<T>(object, MODE_ADD, index);
	}
	
	public static<T> CollectionModification<T> itemRemoveModification(T object, int index){
		return new CollectionModification<T>(object, MODE_REMOVE, index);
	}

	public static<T> CollectionModification<T> clearModification(){
		// A clear names no single item, so the object is null and the index is -1.
		return new CollectionModification<T>(null, MODE_CLEAR, -1);
	}
	
	private CollectionModification(T object, int mode, int index){
		this.object = object;
		this.index = index;
		this.mode = mode;
		
	}
	public boolean isAddition(){
		return MODE_ADD == mode;
	}
	
	public boolean isClear(){
		return MODE_CLEAR == mode;
	}
	
	public boolean isRemoval(){
		return MODE_REMOVE == mode;
	}
	
	public T getObject(){
		return object;
	}
	
	public int getMode() {
		return mode;
	}
	
	public int getIndex() {
		return index;
	}


}
