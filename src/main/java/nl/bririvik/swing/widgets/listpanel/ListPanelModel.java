/*
 * Holds the items shown by a ListPanel and keeps its panels in step with the collection. Additions
 * and removals go into the collection first. When the collection is an Observable, the matching
 * panel changes arrive afterwards through update, which receives CollectionModification events
 * carrying the affected index; otherwise addObject and removeObject call the panel directly. A
 * comparator, when given, re-sorts a List collection after each addition, so panel indices follow
 * the sorted order. setListPanelReference must be called before any addition, removal or clear,
 * since each of these reaches parentList.
 */
package nl.bririvik.swing.widgets.listpanel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import nl.bririvik.collections.CollectionModification;

import org.apache.commons.logging.LogFactory;

/**
 * Model class[MC]
 */
public class ListPanelModel<T> implements Observer {
    
    /**
     * Collection of objects to be displayed in the ListPanel
     */
    private Collection<T> collection;
    
    /**
     * comparator used for ordering the items
     */
    private Comparator<T> comparator;
    
    /**
     * Reference to display component[C]
     */
    protected ListPanel<T> parentList;
    
    public ListPanelModel() {
        // Starts with an empty ArrayList with room for 50 items and no ordering.
        this(new ArrayList<T>(50), null);
    }
    
    public ListPanelModel(Collection<T> collection) {
        this(collection, null);
    }
    
    public ListPanelModel(Collection<T> collection, Comparator<T> comparator) {
        super();
        this.collection = collection;
        this.comparator = comparator;
        // Registering as observer makes the collection itself the source of panel updates; see
        // update.
        if(this.collection instanceof Observable) {
            ((Observable)this.collection).addObserver(this);
        }
    }
    
    /**
     * Used only for observed changes, where the collection has already been modified and reports
     * the index itself.
     */
    private void addObject(int index, T object) {
        parentList.addPanel(index, object);
    }
    
    /**
     * added object to the collection
     *
     * @param object
     */
    protected void addObject(T object) {
        // Duplicates are ignored: an object already in the collection adds neither an entry nor a
        // panel.
        if (!collection.contains(object)) {
            collection.add(object);          
            // Sorting applies only to List collections; other collections keep their own order,
            // and indexOf then reports the iteration position.
            if((comparator != null) && (collection instanceof List)) {
                Collections.sort((List<T>) collection, comparator);
            }
            // For an observable collection the panel is added by update when the collection
            // reports the addition, so adding it here as well would create two panels. The index
            // is looked up after sorting, so adding "b" to the sorted list [a, c] puts its panel
            // at index 1.
            if (!(collection instanceof Observable)) {
                parentList.addPanel(
                        indexOf(object), object);
            }
        }
    }
    
    /**
     * remove all objects from the list
     */
    protected void clear() {
        LogFactory.getLog(getClass()).debug("Clearing complete list");
        collection.clear();
        parentList.clearPanels();
    }
    
    /**
     * get object at index <code>i</code>
     *
     */
    public T get(int i) {
        // Returns null when a non-List collection has fewer than i+1 items; a List throws
        // IndexOutOfBoundsException instead.
        T result = null;
        if(!(collection instanceof List)) {
            int index = 0;
            // Walks the iteration order, so the cost grows with i.
            for(T object : collection) {
                if(index == i){
                    result = object;
                    break;
                }
                index++;
            }
        } else {
            result = ((List<T>) collection).get(i);
        }
        return result;
    }
    
    protected T[] getAllEntries() {
        return (T[]) collection.toArray();
    }
    
    /**
     * get index of object in the list
     *
     */
    public int indexOf(T object) {
        int result = -1;
        // Non-List collections are matched by identity (==), while a List uses its own indexOf,
        // which compares with equals; -1 means not found in both cases.
        if(!(collection instanceof List)) {
            int index = 0;
            for(T o : collection) {
                if(object == o){
                    result = index;
                    break;
                }
                index++;
            }
        } else {
            result = ((List<T>) collection).indexOf(object);
        }
        return result;
    }
    
    
    /**
     * removes the panel at index <code>index</code>
     *
     */
    private void removeObject(int index) {
        // An index of -1, meaning the object was not found, leaves the panels untouched.
        if (index != -1) {
            parentList.removePanel(index);
        }
    }
    
    /**
     * remove item from the list
     *
     */
    protected void removeObject(T object) {
        // The index is taken before removal because the object can no longer be located
        // afterwards; it is also the position of the panel to remove.
        int index = indexOf(object);
        if (index != -1) {
            collection.remove(object);
            // As in addObject, an observable collection reports the removal through update
            // instead.
            if (!(collection instanceof Observable)) {
                parentList.removePanel(index);
            }
        }
    }
    
    /**
     * Set reference to displaying component[C]
     */
    protected void setListPanelReference(ListPanel<T> listPanel) {
        this.parentList = listPanel;
    }
    
    /**
     * return count of elements 
     *
     */
    public int size() {
        return collection.size();
    }
    
    /**
     * Updatemessage handling
     */
    public void update(Observable o, Object arg) {
        // Events from other Observables, and arguments that are not CollectionModification, are
        // ignored.
        if(o == collection) {
            if(arg instanceof CollectionModification) {
                CollectionModification modification = (CollectionModification)arg;
                if(modification.isAddition()) {
                    T addedObject = (T)modification.getObject();
                    // The collection reported both the object and its position, so the panel goes
                    // at exactly that index.
                    addObject(modification.getIndex(), addedObject);
                    LogFactory.getLog(getClass()).debug("Object[" + addedObject + "] added at index[" + modification.getIndex() + "]");
                } else if(modification.isRemoval()) {
                    T removedObject = (T)modification.getObject();
                    removeObject(modification.getIndex());
                    LogFactory.getLog(getClass()).debug("Object[" + removedObject + "] removed from index[" + modification.getIndex() + "]");
                } else if(modification.isClear()) {
                    // clear empties the collection again and then removes all panels.
                    clear();
                    LogFactory.getLog(getClass()).debug("Underlying collection cleared");
                }
            }
        }        
    }    
}
