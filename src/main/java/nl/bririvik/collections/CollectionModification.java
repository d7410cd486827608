package nl.bririvik.collections;

/**
 * What changed in an observed collection: an object added or removed at an index, or
 * the collection cleared.
 */
public class CollectionModification {
	/**
	 * CLEAR carries no index or object, so consumers check the type before reading them.
	 */
	public enum Type {
		ADDITION, REMOVAL, CLEAR
	}

	private Type type;
	private int index;
	private Object object;

	/**
	 * @param type what kind of change
	 * @param index index of the added or removed object, -1 for a clear
	 * @param object the added or removed object, <tt>null</tt> for a clear
	 */
	public CollectionModification(Type type, int index, Object object) {
		this.type = type;
		// For a removal this is the index the object had before it was taken out.
		this.index = index;
		this.object = object;
	}

	public boolean isAddition() {
		return type == Type.ADDITION;
	}

	public boolean isRemoval() {
		return type == Type.REMOVAL;
	}

	public boolean isClear() {
		return type == Type.CLEAR;
	}

	public int getIndex() {
		return index;
	}

	public Object getObject() {
		return object;
	}
}
