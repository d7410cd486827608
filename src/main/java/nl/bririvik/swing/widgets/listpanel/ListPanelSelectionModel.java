/*
 * Tracks which decorators of a ListPanel are selected, keyed by the position of their object in
 * the list model. Each entry in selectionCache pairs that index with a weak reference to the
 * decorator. The set is sorted and compared by index alone, so two entries for the same index
 * count as one, and first() is always the lowest selected index. Methods that change the selection
 * mark or unmark decorators through setListPanelDecoratorState and end by notifying
 * ListSelectionListeners. Indices go stale when the list model changes, so updateSelectionIndices
 * must be called afterwards to rebuild the keys.
 */
package nl.bririvik.swing.widgets.listpanel;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.logging.LogFactory;

/**
 *  there are 3 selection modes
 *  1. single selection[SELECTIONMODE_SINGLE]
 *  2. multiple selections, all within 1 interval[SELECTIONMODE_SINGLE_INTERVAL]
 *  3. multiple selections in multiple intervals[SELECTIONMODE_MULTIPLE_INTERVAL]
 */
public class ListPanelSelectionModel<T>
{
    /**
     * The one-argument constructor uses SELECTIONMODE_MULTIPLE_INTERVAL.
     */
    public final static int SELECTIONMODE_SINGLE = 0;
    public final static int SELECTIONMODE_SINGLE_INTERVAL = 1;
    public final static int SELECTIONMODE_MULTIPLE_INTERVAL = 2;
  
    /**
     * Selectionmode
     */
    private int selectionMode;
    
    /**
     * Listeners on this model
     */
    private List<ListSelectionListener> listeners;
    
    /**
     * ListPanel
     */
    private ListPanel<T> listPanel;
    
    /**
     * Wraps the index and a weak reference to the decorator of a selected object.
     */
    private class IndexWrapper
    {
        private int index = -1;
        /**
         * Weak, so the selection does not keep a decorator alive; getObject returns null once the
         * decorator has been collected.
         */
        private WeakReference<ListPanelDecorator<T>> object;
        
        public IndexWrapper(int index, ListPanelDecorator<T> object)
        {
            this.object = new WeakReference<ListPanelDecorator<T>>(object);
            this.index = index;
        }
        
        /**
         * Equality and hashCode use the index only, matching IndexWrapperComparator, so a lookup
         * wrapper with any decorator, even null, finds the stored entry.
         */
        public boolean equals(Object obj)
        {
            boolean result = false;
            if(obj instanceof ListPanelSelectionModel<?>.IndexWrapper)
            {
                result = (this.index == ((IndexWrapper)obj).index);
            }
            return result;
        }
        
        public int getIndex()
        {
            return this.index;
        }
        
        public ListPanelDecorator<T> getObject()
        {
            return this.object.get();
        }
        
        public int hashCode()
        {
            return Integer.valueOf(this.index).hashCode();
        }
    }
    
    /**
     * Orders the selection cache by ascending index; TreeSet relies on this ordering rather than
     * equals for contains, add and remove.
     */
    private class IndexWrapperComparator implements Comparator<IndexWrapper>
    {
        public int compare(IndexWrapper o1, IndexWrapper o2)
        {
            return Integer.valueOf(o1.index).compareTo(Integer.valueOf(o2.index));
        }        
    }
    
    /**
     * Indices of selected objects.
     */
    private TreeSet<IndexWrapper> selectionCache;
    
    public ListPanelSelectionModel(ListPanel<T> listPanel)
    {
        this(listPanel, SELECTIONMODE_MULTIPLE_INTERVAL);
    }
    
    
    public ListPanelSelectionModel(ListPanel<T> listPanel, int selectionMode)
    {
        this.selectionMode = selectionMode;
        listeners = new ArrayList<ListSelectionListener>();
        this.listPanel = listPanel;
        this.selectionCache = new TreeSet<IndexWrapper>(new IndexWrapperComparator());
    }
    
    public void addListSelectionListener(ListSelectionListener listener)
    {
        LogFactory.getLog(ListPanelSelectionModel.class).debug("Adding [" + listener + "] as listselectionmodelListener");
        // A listener is registered once; adding it again has no effect.
        if(!listeners.contains(listener))
        {
            LogFactory.getLog(ListPanelSelectionModel.class).debug("Adding [" + listener + "] was not yet present, so added it to listener list");
            listeners.add(listener);
        }
    }
    
    /**
     * add decorator <code>decorator</code> to the current selection
     */
    public synchronized void addToSelection(ListPanelDecorator<T> decorator)
    {
        // The key is looked up from the decorator's object, so selecting a decorator whose object
        // is at position 3 stores index 3.
        int index = listPanel.getListModel().indexOf(decorator.getObject());
        IndexWrapper wrapper = new IndexWrapper(index, decorator);
        LogFactory.getLog(ListPanelSelectionModel.class).debug("AddToSelection[" + decorator + "]");
        // An index that is already selected changes nothing, but listeners are still notified.
        if(!selectionCache.contains(wrapper))
        {
            if(selectionMode == SELECTIONMODE_SINGLE)
            {
                // Single mode keeps at most one entry: the old selection is cleared first, which
                // itself notifies listeners, and then the new entry is added.
                this.clearSelection();
            }
            LogFactory.getLog(ListPanelSelectionModel.class).debug("Adding decorator[" + decorator + "] with index[" + index + "] to selectionCache");
            this.selectionCache.add(wrapper);
            selectDecorator(decorator);
            scrollRectToVisible();
        }
        fireSelectionChanged();        
    }
    
    /**
     * remove decorator <code>decorator</code> from the current selection
     *
     */
    public synchronized void removeFromSelection(ListPanelDecorator<T> decorator)
    {
        LogFactory.getLog(ListPanelSelectionModel.class).debug("RemoveFromSelection[" + decorator + "]");
        int index = listPanel.getListModel().indexOf(decorator.getObject());
        IndexWrapper wrapper = new IndexWrapper(index, decorator);
        // The entry is found by index alone, and the decorator passed in is the one that gets
        // unmarked.
        if(selectionCache.contains(wrapper))
        {
            this.selectionCache.remove(wrapper);
            deselectDecorator(decorator);
        }
        fireSelectionChanged();
    }
    
    /**
     * deselect the decorator
     */
    private void deselectDecorator(ListPanelDecorator<T> decorator)
    {
        // Setting the state to null is how a decorator is shown as unselected here.
        decorator.setListPanelDecoratorState(null);        
    }
    
    /**
     * select the decorator
     */
    private void selectDecorator(ListPanelDecorator<T> decorator)
    {
        decorator.setListPanelDecoratorState(ListPanelDecoratorState.SELECTED);
    }
    
    /**
     * set selected <code>decorator</code>. This decorator is then 
     * the only one selected
     */
    public synchronized void setSelected(ListPanelDecorator<T> decorator)
    {
        LogFactory.getLog(ListPanelSelectionModel.class).debug("SetSelected[" + decorator + "]");
        int index = listPanel.getListModel().indexOf(decorator.getObject());
        IndexWrapper wrapper = new IndexWrapper(index, decorator);
        // A decorator not yet selected replaces the whole selection. A decorator that is already
        // selected stays, and every other entry is removed and unmarked, without scrolling.
        if(!this.selectionCache.contains(wrapper))
        {
            this.clearSelection();
            this.selectionCache.add(wrapper);
            this.selectDecorator(decorator);
          
            this.scrollRectToVisible();
        } else
        {
            if(selectionCache.size() > 1)
            {
                // Entries are gathered first and removed in a second loop, because removing from
                // the TreeSet while iterating over it would throw ConcurrentModificationException.
                List<IndexWrapper> toRemove = new ArrayList<IndexWrapper>(selectionCache.size() - 1);
                for(IndexWrapper existingWrapper : selectionCache)
                {
                    if(!existingWrapper.equals(wrapper))
                    {
                        toRemove.add(existingWrapper);
                    }
                }
                
                for(IndexWrapper toRemoveWrapper : toRemove)
                {
                    selectionCache.remove(toRemoveWrapper);
                    deselectDecorator(toRemoveWrapper.getObject());
                }
            }
        }
        fireSelectionChanged();
    }
    
    /**
     * clear the selection
     */
    public synchronized void clearSelection()
    {
        LogFactory.getLog(ListPanelSelectionModel.class).debug("Clear selection");
        // Decorators are unmarked before the set is emptied, since afterwards they can no longer
        // be reached.
        for(IndexWrapper wrapper : selectionCache)
        {
            deselectDecorator(wrapper.getObject());
        }
        this.selectionCache.clear();
        fireSelectionChanged();
    }
    
    /**
     * return the selected objects
     */
    public List<ListPanelDecorator<T>> getSelectedObjects()
    {
        // The list follows ascending index order; an entry whose decorator has been collected
        // contributes null.
        List<ListPanelDecorator<T>> result = new ArrayList<ListPanelDecorator<T>>(selectionCache.size());
        for(IndexWrapper wrapper : selectionCache)
        {
            result.add(wrapper.getObject());
        }
        return result;
    }
    
    /**
     * return indices of selected objects
     */
    public int[] getSelectedIndices()
    {
        // Indices come out sorted ascending: after selecting items 5 and then 2, the result is [2,
        // 5].
        int[] result = new int[selectionCache.size()];
        int index = 0;
        for(IndexWrapper wrapper : selectionCache)
        {
            result[index] = wrapper.getIndex();
            index++;
        }
        return result;
    }
    
    /**
     * Must run after the list model reorders, adds or removes items, because entries are keyed by
     * their old positions.
     */
    protected void updateSelectionIndices()
    {
        LogFactory.getLog(ListPanelSelectionModel.class).debug("Updating selectioninices");
        List<IndexWrapper> newList = new ArrayList<IndexWrapper>(selectionCache.size());
        ListPanelModel<T> model = listPanel.getListModel();
        // New wrappers are built instead of changing the index in place: the TreeSet sorts on
        // index, so editing a stored key would leave it in the wrong position.
        for(IndexWrapper wrapper : selectionCache)
        {
            T object = wrapper.getObject().getObject();
            int newIndex = model.indexOf(object);
            newList.add(new IndexWrapper(newIndex, wrapper.getObject()));
        }
        // Clearing and re-adding rebuilds the ordering. Wrappers whose objects now share an index
        // collapse into one; for example, two objects that are both no longer found yield a single
        // -1 entry.
        selectionCache.clear();
        selectionCache.addAll(newList);
    }
    
  
    
    /**
     * select the decorator after the currently selected
     */
    public synchronized void selectNext()
    {
        // With an empty model there is nothing to move to, so the user hears a beep.
        if(listPanel.getListModel().size() == 0)
        {
            //nothing to select
            Toolkit.getDefaultToolkit().beep();
        } else if(selectionCache.isEmpty())
        {
            //no lead available, take first
            T object = listPanel.getListModel().get(0);
            setSelected(listPanel.getPanelForObject(object));
        } else
        {
            // The lead is the lowest selected index. With items 2 and 5 selected the next item is
            // 3, and setSelected makes it the only selection.
            IndexWrapper lead = selectionCache.first();
            int index = lead.getIndex();
            index++;
            // Moving past the last item beeps and leaves the selection as it is.
            if(index >= listPanel.getListModel().size())
            {
                Toolkit.getDefaultToolkit().beep();
            } else
            {
                T object = listPanel.getListModel().get(index);
                this.setSelected(listPanel.getPanelForObject(object));
            }
        }
        
    }
   
    /**
     * select the decorator before the currently selected
     */
    public synchronized void selectPrevious()
    {
        if(listPanel.getListModel().size() == 0)
        {
            //nothing to select
            Toolkit.getDefaultToolkit().beep();
        } else if(selectionCache.isEmpty())
        {
            //no lead available, take first
            T object = listPanel.getListModel().get(0);
            setSelected(listPanel.getPanelForObject(object));
        } else
        {
            // Again the lowest selected index is the lead; with items 2 and 5 selected, the
            // previous item is 1.
            IndexWrapper lead = selectionCache.first();
            int index = lead.getIndex();
            index--;
            // Stepping before index 0 beeps instead of wrapping around.
            if(index < 0)
            {
                Toolkit.getDefaultToolkit().beep();
            } else
            {
                T object = listPanel.getListModel().get(index);
                this.setSelected(listPanel.getPanelForObject(object));
            }
        }
    }
   
    /**
     * Is the object at index <code>index</code> selected
     *
     */
    protected boolean isSelectedIndex(int index)
    {
        // A null decorator works for the lookup because the comparator reads only the index.
        IndexWrapper searchItem = new IndexWrapper(index, null);
        
        return selectionCache.contains(searchItem);
    }
    
    
    public void setSelectionMode(int newSelectionMode)
    {
        // Clearing first means the old selection does not carry over into the new mode.
        this.clearSelection();
        selectionMode = newSelectionMode;
    }
    
    public synchronized void setSelected(List<ListPanelDecorator<T>> newSelection)
    {
        LogFactory.getLog(ListPanelSelectionModel.class).debug("Set selected");
        // When the sizes match and the containment check passes, nothing is changed or scrolled;
        // listeners are notified either way.
        if((selectionCache.size() != newSelection.size()) || (!newSelection.containsAll(selectionCache)))
        {
            List<IndexWrapper> removeCandidates = new ArrayList<IndexWrapper>();
            for(IndexWrapper wrapper : selectionCache)
            {
                // Decorators missing from the new list are unmarked here and dropped after the
                // loop, again to avoid modifying the set during iteration.
                ListPanelDecorator<T> currentlySelected = wrapper.getObject();
                if(!newSelection.contains(currentlySelected))
                {
                    removeCandidates.add(wrapper);
                    deselectDecorator(currentlySelected);
                }
            }
            selectionCache.removeAll(removeCandidates);
            for(ListPanelDecorator<T> decorator : newSelection)
            {
                int index = listPanel.getListModel().indexOf(decorator.getObject());
                // Checking by index skips positions that are already selected, so a decorator kept
                // from the old selection is not added twice.
                if(!isSelectedIndex(index))
                {
                    IndexWrapper wrapper = new IndexWrapper(index, decorator);
                    this.selectionCache.add(wrapper);
                    this.selectDecorator(decorator);
                }                                
            }
            this.scrollRectToVisible();
        }
        this.fireSelectionChanged();
    }
    
    
    
    /**
     * scroll to rectangle covering the selection
     */
    protected void scrollRectToVisible()
    {
        // The target rectangle is the union of all selected decorators' bounds. For example, rows
        // at y 0–20 and y 60–80 give one rectangle covering 0–80, so the whole selected range is
        // asked to scroll into view.
        if(!selectionCache.isEmpty())
        {
            Rectangle bounds = new Rectangle(selectionCache.first().getObject().getBounds());
            for(IndexWrapper wrapper : selectionCache)
            {
                bounds.add(wrapper.getObject().getBounds());                
            }
            this.listPanel.scrollRectToVisible(bounds);
        }
    }
    
    public void fireSelectionChanged()
    {
        // The event carries no real index range, so listeners read getSelectedIndices or
        // getSelectedObjects to learn the new state.
        ListSelectionEvent event = new ListSelectionEvent(this, -1, -1, false);
        for(ListSelectionListener listener : listeners)
        {
            listener.valueChanged(event);
        }
    }
}
