/*
 * Abstract scrollable panel that shows each entry of a ListPanelModel as a ListPanelDecorator row
 * built by the subclass. The model is given a reference to this panel. addPanel, removePanel and
 * clearPanels change the child rows on the event dispatch thread, running at once if already there
 * or through invokeLater otherwise. A ListPanelSelectionModel tracks the selected rows and is
 * driven by arrow keys and decorator clicks. Letter, space, backspace and escape keys build a
 * type-ahead string that is sent to the registered search listeners, and a one-second timer resets
 * it.
 */
package nl.bririvik.swing.widgets.listpanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.logging.LogFactory;

public abstract class ListPanel<T> extends JPanel implements Scrollable,
		ListSelectionListener {
	
	/**
	 * Inserts one decorator row; run is executed on the event dispatch thread.
	 */
	private class AddPanelRunnable implements Runnable {
		private final ListPanelDecorator<T> component;
		private final int index;
		
		public AddPanelRunnable(final int index,
				final ListPanelDecorator<T> component) {
			this.index = index;
			this.component = component;
		}

		public void run() {
			// Reference and state are set before the row is added, so it is fully configured when
			// it becomes a child.
			component.setListPanelReference(ListPanel.this);
			component.setListPanelDecoratorState(getCurrentPanelState(component));
			add(component, index);
			// Selection indices are refreshed only after the insertion, when the new row is part
			// of the component order.
			selectionModel.updateSelectionIndices();
			validate();
			// The row is notified last, after the parent has been laid out and repainted.
			component.componentShown();
		}

		/**
		 * run calls this method rather than the panel's own validate, because the inner class's
		 * method is found first. It lays out and repaints the parent only when the parent exists
		 * and is visible.
		 */
		private void validate() {
			final Container parent = getParent();
			if (parent != null) {
				if (parent.isVisible()) {
					if (parent instanceof JComponent) {
						((JComponent) parent).revalidate();
					} else {
						// Plain AWT containers have no revalidate, so they are only marked invalid
						// before doLayout.
						parent.invalidate();
					}
					parent.doLayout();
					parent.repaint();
				}
			}
		}
	}
	
	private class ClearPanelRunnable implements Runnable {
		public ClearPanelRunnable() {}

		public void run() {
			selectionModel.clearSelection();
			removeAll();
			validate();
		}

		private void validate() {
			final Container parent = getParent();
			if (parent != null) {
				if (parent.isVisible()) {
					if (parent instanceof JComponent) {
						((JComponent) parent).revalidate();
					} else {
						parent.invalidate();
					}
					parent.doLayout();
					parent.repaint();
				}
			}
		}
	}

	/**
	 * Type-ahead action shared by the letter, space, backspace and escape bindings; searchString
	 * holds the text typed so far.
	 */
	private class Find extends AbstractAction {
		private static final long serialVersionUID = 1L;

		private String searchString = "";
		/**
		 * Daemon timer that empties searchString one second after the last key handled by
		 * selectObject.
		 */
		private Timer timer;

		private class ResetTimerTask extends TimerTask {
			/**
			 * Constructor for the ResetTimerTask object
			 */
			public ResetTimerTask() {
				super();
			}

			/**
			 * Runs on the timer thread, so the reset and the listener call are passed to the event
			 * dispatch thread.
			 */
			@Override
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Find.this.searchString = "";
						fireSearchStopped();
					}
				});
			}
		}

		public Find() {
			this.timer = new Timer(true);
		}

		public void actionPerformed(final ActionEvent e) {
			// Only the first character of the action command counts. After upper-casing it is
			// compared with key codes, which equal the backspace and escape characters ('\b' and
			// 0x1B).
			final char actionCommand = e.getActionCommand().toCharArray()[0];
			final int keyCode = Character.toUpperCase(actionCommand);

			if (keyCode == KeyEvent.VK_BACK_SPACE) {
				// Example: "abc" becomes "ab" and a search for "ab" is fired. On an empty string
				// the length is clamped at 0, the string stays empty and selectObject reports the
				// search stopped.
				int newLength = this.searchString.length() - 1;
				newLength = Math.max(0, newLength);
				this.searchString = this.searchString.substring(0, newLength);

				selectObject(this.searchString, "");

			} else if (keyCode == KeyEvent.VK_ESCAPE) {
				// Escape clears the text at once and does not restart the timer.
				this.searchString = "";
				fireSearchStopped();
			} else {
				// Characters are appended in lower case, e.g. "ab" plus "C" searches for "abc".
				selectObject(this.searchString, e.getActionCommand().toLowerCase());
			}
		}

		private void selectObject(final String search, final String addition) {
			// A cancelled java.util.Timer cannot schedule again, so each key replaces it with a
			// fresh one, which restarts the one-second reset window.
			this.timer.cancel();

			// start new timer
			this.timer = new Timer(true);
			this.timer.schedule(new ResetTimerTask(), 1000);

			// try to find string
			final String lookingFor = search + addition;
			if (lookingFor.length() == 0) {
				fireSearchStopped();
			} else {
				fireSearch(lookingFor);
			}
			this.searchString = lookingFor;

		}

	}
	
	private class RemovePanelRunnable implements Runnable {
		private final int index;

		public RemovePanelRunnable(final int index) {
			this.index = index;
		}

		public void run() {
			// The whole selection is cleared, not just the removed row, before the child at index
			// is removed.
			selectionModel.clearSelection();
			remove(index);
			validate();
		}

		private void validate() {
			final Container parent = getParent();
			if (parent != null) {
				if (parent.isVisible()) {
					if (parent instanceof JComponent) {
						((JComponent) parent).revalidate();
					} else {
						parent.invalidate();
					}
					parent.doLayout();
					parent.repaint();
				}
			}
		}
	}

	private class SelectNextAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public SelectNextAction() {}

		public void actionPerformed(final ActionEvent e) {
			selectionModel.selectNext();
		}
	}

	private class SelectPreviousAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public SelectPreviousAction() {}

		public void actionPerformed(final ActionEvent e) {
			selectionModel.selectPrevious();
		}
	}

	private ListPanelModel<T> model;
	private List<ListPanelSearchListener> searchListeners;

  private ListPanelSelectionModel<T> selectionModel;
  
  public ListPanel(final ListPanelModel<T> model) {
		super();
		
		setLayout(new ListPanelLayout(SwingConstants.CENTER));

		setOpaque(false);

		// The bindings below use the ancestor-of-focused-component map, so they fire while this
		// panel or a focused decorator row inside it has focus.
		setFocusable(true);

		// register some keystroke bindings

		// holds keystrokes and their associations
		final InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// holds actions
		final ActionMap actionMap = getActionMap();

		// up+down arrow
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false),
				"selectPrevious");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false),
				"selectNext");
		actionMap.put("selectPrevious", new SelectPreviousAction());
		actionMap.put("selectNext", new SelectNextAction());

		// register every letter that should trigger the search feature
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0, true), "find");
		// Letters A to Z and space are bound on key release (last argument true), unlike the
		// arrow, backspace and escape bindings, which fire on press.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_D, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_E, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_G, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_H, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_I, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_J, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_K, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_M, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_O, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_T, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_U, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_W, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, 0, true), "find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true), "find");

		// escape resets the search, backspace removes its last character
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0, false),
				"find");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
				"find");
		// One Find instance serves every find binding, so all these keys share one search string
		// and one timer.
		actionMap.put("find", new Find());

		this.model = model;
		this.model.setListPanelReference(this);
		this.selectionModel = new ListPanelSelectionModel<T>(this);
		// ListPanel implements ListSelectionListener without defining valueChanged, so concrete
		// subclasses supply it and receive the selection model's events.
		this.selectionModel.addListSelectionListener(this);
		
		this.searchListeners = new ArrayList<ListPanelSearchListener>();
	}
	
	public synchronized void addListPanelSearchListener(
			final ListPanelSearchListener listener) {
		// Null and duplicate listeners are ignored.
		if (!this.searchListeners.contains(listener) && listener != null) {
			this.searchListeners.add(listener);
		}
	}
	
	public void addObject(final T object) {
		this.model.addObject(object);
	}
	
	public void addPanel(final int index, final T object) {
		LogFactory.getLog(getClass()).debug(
				"Adding object[" + object + "] to index = " + index);

		// The decorator is built on the calling thread; only the insertion is moved to the event
		// dispatch thread.
		final ListPanelDecorator<T> component = buildListPanelDecorator(index,
				object);
		final Runnable add = new AddPanelRunnable(index, component);

		if (SwingUtilities.isEventDispatchThread()) {
			add.run();
		} else {
			SwingUtilities.invokeLater(add);
		}
	}

	protected void addToSelection(final ListPanelDecorator<T> decorator) {
		this.selectionModel.addToSelection(decorator);
	}

	public abstract ListPanelDecorator<T> buildListPanelDecorator(int index, T object);

	public void clearObjects() {
		this.model.clear();
	}
	
	protected void clearPanels() {
		final Runnable clear = new ClearPanelRunnable();

		if (SwingUtilities.isEventDispatchThread()) {
			clear.run();
		} else {
			SwingUtilities.invokeLater(clear);
		}
	}

	protected void deSelectObject(final ListPanelDecorator<T> decorator) {
		this.selectionModel.removeFromSelection(decorator);
	}
	
	protected void fireSearch(final String search) {

		for (final ListPanelSearchListener listener : this.searchListeners) {
			listener.search(search);
		}
	}

	protected void fireSearchStopped() {
		
		for (final ListPanelSearchListener listener : this.searchListeners) {
			listener.stopSearch();
		}
	}
	
	public T[] getAllEntries() {
		return this.model.getAllEntries();
	}
	
	/**
	 * Sets the state a new row starts in: NORMAL for every row unless a subclass overrides this.
	 */
	protected ListPanelDecoratorState getCurrentPanelState(
			final ListPanelDecorator decorator) {
		return ListPanelDecoratorState.NORMAL;
	}

	public ListPanelModel<T> getListModel() {
		return this.model;
	}
  
  public ListPanelSelectionModel getListSelectionModel() {
		return this.selectionModel;
	}
  
  public T getObjectAt(final int index) {
		return this.model.get(index);
	}
  
  public int getObjectIndex(final T object) {
		return this.model.indexOf(object);
	}

	/**
	 * Scans the child rows in display order and returns the first whose object equals the
	 * argument, or null when none matches or the panel has no rows.
	 */
	public ListPanelDecorator<T> getPanelForObject(final T object) {
		ListPanelDecorator<T> result = null;

		final Component[] components = getComponents();
		for (Component component : components) {
		  if (component instanceof ListPanelDecorator) {
		    final ListPanelDecorator candidate = (ListPanelDecorator) component;
		    if (candidate.getObject().equals(object)) {
		      result = candidate;
		      break;
		    }
		  }
		}

		return result;
	}
	
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/**
	 * One block step scrolls by the whole visible width or height.
	 */
	public int getScrollableBlockIncrement(final Rectangle visibleRect,
			final int orientation, final int direction) {
		return orientation == SwingConstants.HORIZONTAL ? visibleRect.width
				: visibleRect.height;
	}

	public boolean getScrollableTracksViewportHeight() {
		if (getParent() instanceof JViewport) {
			// Stretches to fill a taller viewport and keeps its preferred height otherwise.
			// Example: a viewport of 400 px and a preferred height of 300 px gives true; a
			// preferred height of 600 px gives false, and the viewport scrolls.
			return ((JViewport) getParent()).getHeight() > getPreferredSize().height;
		}
		return false;
	}

	public boolean getScrollableTracksViewportWidth() {
		// Always follows the viewport width, so the panel never scrolls horizontally.
		return true;
	}

	public int getScrollableUnitIncrement(final Rectangle visibleRect,
			final int orientation, final int direction) {
		// One unit step equals the first row's height in either direction, e.g. 40 px for 40 px
		// rows; it is 0 when the panel is empty.
		if (getComponentCount() > 0) {
			final Component c = getComponent(0);
			return c.getHeight();
		}
		return 0;
	}

	public int[] getSelectedIndices() {
		return this.selectionModel.getSelectedIndices();
	}
	
	public boolean isSelected(final T object) {
		// The object's model index is used directly as the selection index.
		final int index = this.model.indexOf(object);
		return this.selectionModel.isSelectedIndex(index);
	}

	public synchronized void removeListPanelListener(
			final ListPanelSearchListener listener) {
		if (listener != null && this.searchListeners.contains(listener)) {
			this.searchListeners.remove(listener);
		}
	}

	public void removeObject(final T object) {
		this.model.removeObject(object);
	}

	public void removePanel(final int index) {
		final Runnable remove = new RemovePanelRunnable(index);

		if (SwingUtilities.isEventDispatchThread()) {
			remove.run();
		} else {
			SwingUtilities.invokeLater(remove);
		}
	}

	protected void setSelectedObject(final ListPanelDecorator<T> decorator) {
		this.selectionModel.setSelected(decorator);
	}

	/**
	 * Collects the decorator children in display order, skipping any other component.
	 */
	protected List<ListPanelDecorator<T>> getDecoratorPanels() {
		final List<ListPanelDecorator<T>> result = new ArrayList<ListPanelDecorator<T>>(
				getComponentCount());

		final Component[] components = getComponents();
		for (Component component : components) {
		  if (component instanceof ListPanelDecorator) {
		    final ListPanelDecorator<T> candidate = (ListPanelDecorator<T>) component;
		    result.add(candidate);
		  }
		}

		return result;
	}

}
