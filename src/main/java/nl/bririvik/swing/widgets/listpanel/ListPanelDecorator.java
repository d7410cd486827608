/*
 * Abstract row component that wraps one object for a ListPanel. The subclass hooks initDecorator
 * and then buildDecorator are called from inside the constructor, so they run before the
 * subclass's own field initializers. Single clicks become selection calls on the owning ListPanel,
 * and each state change is reported to the registered state listeners.
 */
package nl.bririvik.swing.widgets.listpanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public abstract class ListPanelDecorator<T> extends JPanel {
	public class SimpleListPanelSelectionMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(final MouseEvent e) {
			// A right click on a selected row deselects it and a control-click adds to the
			// selection; any other single click goes to setSelectedObject. Double clicks are
			// ignored.
			if (e.getClickCount() == 1) {
				if (ListPanelDecorator.this.currentState.equals(ListPanelDecoratorState.SELECTED)
						&& e.getButton() == MouseEvent.BUTTON3) {
					ListPanelDecorator.this.listPanel.deSelectObject(ListPanelDecorator.this);
				} else if (e.isControlDown()) {
					ListPanelDecorator.this.listPanel.addToSelection(ListPanelDecorator.this);
				} else {
					ListPanelDecorator.this.listPanel.setSelectedObject(ListPanelDecorator.this);
				}
				e.consume();
			}
		}
	}
	
	/**
	 * Set by the owning ListPanel when it inserts this row; null before then.
	 */
	protected ListPanel<T> listPanel;

	protected ListPanelDecoratorState currentState = ListPanelDecoratorState.NORMAL;

	private T object;

	private List<ListPanelDecoratorStateChangeListener> stateListeners = new ArrayList<ListPanelDecoratorStateChangeListener>(2);

	/**
	 * The state held just before the last move into SELECTED, used when a null state is given.
	 */
	private ListPanelDecoratorState previousState = null;

	public ListPanelDecorator(final T object) {
		super(new BorderLayout());
		setOpaque(false);

		setFocusable(true);

		this.object = object;
		initDecorator(object);
		buildDecorator(object);
		addMouseListener(new SimpleListPanelSelectionMouseListener());
	}

	public void addListPanelStateListener(
			final ListPanelDecoratorStateChangeListener listener) {
		this.stateListeners.add(listener);
	}

	public void removeListPanelStateListener(
			final ListPanelDecoratorStateChangeListener listener) {
		this.stateListeners.remove(listener);
	}

	public void clearListPanelStateListeners() {
		this.stateListeners.clear();
	}

	/**
	 * Returns the live list, so changes made through it change who is notified.
	 */
	public List<ListPanelDecoratorStateChangeListener> getListPanelStateListeners() {
		return this.stateListeners;
	}

	public void setListPanelDecoratorState(ListPanelDecoratorState newState) {
		// no state given: fall back to the state before the last selection
		if (newState == null) {
			newState = this.previousState != null ? this.previousState : ListPanelDecoratorState.NORMAL;
		}
		final ListPanelDecoratorState oldState = this.currentState;
		this.currentState = newState;
		// only a newly selected panel takes the focus
		if (newState.equals(ListPanelDecoratorState.SELECTED)) {
			// Example: going from EMPHASIZED to SELECTED stores EMPHASIZED, so a later call with
			// null restores EMPHASIZED.
			this.previousState = oldState;
			requestFocus();
		}
		// Listeners are notified even when the state did not change.
		for (final ListPanelDecoratorStateChangeListener listener : this.stateListeners) {
			listener.listPanelDecoratorStateChanged(this, oldState, newState);
		}
	}
	
	public abstract void buildDecorator(T object);

	@Override
	public Dimension getMaximumSize() {
		// Lays out the children first when no preferred size has been set. It then allows
		// unlimited width but only the preferred height, so rows stretch sideways but not
		// vertically.
		if (!isPreferredSizeSet()) {
			validate();
		}
		return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
	}
	
	public T getObject() {
		return this.object;
	}
	
	public abstract void initDecorator(T object);
	
	protected void setListPanelReference(final ListPanel<T> listPanel) {
		this.listPanel = listPanel;
	}

	/**
	 * Hook called by ListPanel after the row is inserted and the parent laid out; does nothing by
	 * default.
	 */
	protected void componentShown() {}

}
