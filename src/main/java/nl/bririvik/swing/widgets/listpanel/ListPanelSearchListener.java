package nl.bririvik.swing.widgets.listpanel;

/**
 * Implemented by ListSearcher, which runs the search, and by SearchDecorator, which shows the
 * string.
 */
public interface ListPanelSearchListener {
    /**
     * Search the decorators in the listpanel for the searchstring <code>searchString</code>.
     */
    public void search(String searchString);
    
    /**
     * Stop the current search
     */
    public void stopSearch();
}
