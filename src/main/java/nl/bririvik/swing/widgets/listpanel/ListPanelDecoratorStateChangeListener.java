/*
 * Callback for a row's state change, receiving the row together with its old and new state.
 */
package nl.bririvik.swing.widgets.listpanel;

public interface ListPanelDecoratorStateChangeListener {
	public void listPanelDecoratorStateChanged(ListPanelDecorator decorator,
			ListPanelDecoratorState oldState, ListPanelDecoratorState newState);
}
