package nl.bririvik.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.bririvik.collections.CollectionModification.Type;

/**
 * A collection, kept in order, that tells its observers of each addition, removal and
 * clear with a <code>CollectionModification</code>, in the order the changes were made.
 * It may be changed and read from several threads; iterators see a snapshot.
 */
public class ObservableCollection<T> extends Observable implements Collection<T> {
	private List<T> list = new CopyOnWriteArrayList<T>();

	/**
	 * Synchronized so that size minus one is the slot this add filled, and notifications follow
	 * the order of the changes.
	 */
	public synchronized boolean add(T object) {
		list.add(object);
		// Observers run on the calling thread while this lock is held.
		modified(new CollectionModification(Type.ADDITION, list.size() - 1, object));
		return true;
	}

	/**
	 * Only the first equal object is removed; duplicates stay.
	 */
	public synchronized boolean remove(Object object) {
		int index = list.indexOf(object);
		if (index == -1) {
			return false;
		}
		list.remove(index);
		modified(new CollectionModification(Type.REMOVAL, index, object));
		return true;
	}

	/**
	 * Removes all objects; observers are told only when there was something to remove.
	 */
	public synchronized void clear() {
		if (!list.isEmpty()) {
			list.clear();
			modified(new CollectionModification(Type.CLEAR, -1, null));
		}
	}

	private void modified(CollectionModification modification) {
		setChanged();
		notifyObservers(modification);
	}

	/**
	 * Reads take no lock and may run while another thread changes the list.
	 */
	public int size() {
		return list.size();
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	public boolean contains(Object object) {
		return list.contains(object);
	}

	public boolean containsAll(Collection<?> objects) {
		return list.containsAll(objects);
	}

	/**
	 * The iterator walks a snapshot and does not support remove, so every removal goes through
	 * remove() and is notified.
	 */
	public Iterator<T> iterator() {
		return list.iterator();
	}

	public Object[] toArray() {
		return list.toArray();
	}

	public <E> E[] toArray(E[] array) {
		return list.toArray(array);
	}

	/** Not supported: add one at a time. */
	public boolean addAll(Collection<? extends T> objects) {
		throw new UnsupportedOperationException();
	}

	/** Not supported: remove one at a time. */
	public boolean removeAll(Collection<?> objects) {
		throw new UnsupportedOperationException();
	}

	/** Not supported: remove one at a time. */
	public boolean retainAll(Collection<?> objects) {
		throw new UnsupportedOperationException();
	}
}
