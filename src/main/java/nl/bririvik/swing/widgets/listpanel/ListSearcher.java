/*
 * Turns search strings from a ListPanel into a selection of matching items, with subclasses
 * deciding through match what counts as a match. Each call to search restarts a 150 ms delay on a
 * daemon Timer. When the delay runs out without a newer string, the work moves to the Swing event
 * thread, which selects every visible decorator whose object matches, or beeps if none does.
 * Typing "a" and then "ab" within 150 ms therefore runs only the search for "ab".
 */
package nl.bririvik.swing.widgets.listpanel;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Utility class to search objects in a list
 * 
 */
public abstract class ListSearcher<T> implements ListPanelSearchListener {

    /**
     * reference to the listpanel to be seached
     */
    private ListPanel<T> listPanel;

    /**
     * Timer used as delay on the key strokes
     */
    private Timer delayTimer;

    /**
     * Runs on the Timer's background thread, so it only hands the work to the event thread and
     * touches no Swing state itself.
     */
    private class SearchTimerTask extends TimerTask {

        private String theSearchString;

        private ListPanel theListPanel;

        public SearchTimerTask(String searchFor, ListPanel searchIn) {
            this.theSearchString = searchFor;
            this.theListPanel = searchIn;
        }

        public void run() {
            SwingUtilities.invokeLater(new SearchTask(theListPanel, theSearchString, ListSearcher.this));
        }
    }

    private class RemoveSelection implements Runnable {

        private int index;

        private ListSelectionModel selectionModel;

        public RemoveSelection(int index, ListSelectionModel selectionModel) {
            this.index = index;
            this.selectionModel = selectionModel;
        }

        public void run() {
            this.selectionModel.removeSelectionInterval(index, index);
        }
    }

    private class AddSelection implements Runnable {

        private int index;

        private ListSelectionModel selectionModel;

        public AddSelection(int index, ListSelectionModel selectionModel) {
            this.index = index;
            this.selectionModel = selectionModel;
        }

        public void run() {
            this.selectionModel.addSelectionInterval(index, index);
        }
    }

    private class SearchTask implements Runnable {

        private ListPanel<T> listPanel;

        private String searchString;

        private ListSearcher<T> searcher;

        private SearchTask(ListPanel<T> listPanel, String searchString, ListSearcher<T> searcher) {
            this.listPanel = listPanel;
            this.searchString = searchString;
            this.searcher = searcher;
        }

        /**
         * Runs on the event thread through invokeLater, where reading decorators and changing the
         * selection is allowed.
         */
        public void run() {
            List<ListPanelDecorator<T>> result = new ArrayList<ListPanelDecorator<T>>();
            List<ListPanelDecorator<T>> decorators = listPanel.getDecoratorPanels();
            for (ListPanelDecorator<T> decorator : decorators) {
                // Hidden decorators are skipped, so items not currently shown cannot be selected
                // by a search.
                if (decorator.isVisible()) {
                    T object = decorator.getObject();
                    if (searcher.match(object, searchString)) {
                        result.add(decorator);
                    }
                }
            }
            if (result.isEmpty()) {
                // nothing found
                Toolkit.getDefaultToolkit().beep();

            } else {
                // The matches replace the current selection entirely rather than being added to
                // it.
                listPanel.getListSelectionModel().setSelected(result);

            }

        }
    }

    /**
     * Create a searcher for the listpanel <code>listPanel</code> and register
     * it as search listener on that listpanel
     */
    public ListSearcher(ListPanel<T> listPanel) {
        this.listPanel = listPanel;
        // Registering here means the panel forwards its search strings as soon as the searcher
        // exists.
        this.listPanel.addListPanelSearchListener(this);
        // A daemon timer does not keep the JVM running after the application's other threads end.
        delayTimer = new Timer(true);
    }

    /**
     * Return the listModel
     */
    private ListPanelModel<T> getModel() {
        return this.listPanel.getListModel();
    }

    private ListPanelSelectionModel getSelectionModel() {
        return this.listPanel.getListSelectionModel();
    }

    /**
     * Match <code>searchString</code> against the object <code>object</code>
     */
    public abstract boolean match(T object, String searchString);

    public void search(String searchString) {
        // A cancelled Timer cannot schedule again, so a fresh one is created; cancelling drops any
        // pending search for the previous string.
        this.delayTimer.cancel();
        this.delayTimer = new Timer(true);
        this.delayTimer.schedule(new SearchTimerTask(searchString, listPanel), 150);
    }

    public void stopSearch() {
    }
}
