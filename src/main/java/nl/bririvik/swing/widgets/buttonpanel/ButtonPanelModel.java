package nl.bririvik.swing.widgets.buttonpanel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * Data model of the ButtonPanel
 * 
 */
public class ButtonPanelModel {
	public static final String PROPERTYCHANGE_BUTTON_ADD = "buttonmodel.button.add";
	public static final String PROPERTYCHANGE_BUTTON_CLEAR = "buttonmodel.button.clear";
	public static final String PROPERTYCHANGE_BUTTON_REMOVE = "buttonmodel.button.remove";

	/**
	 * Protected so subclasses can look buttons up by name.
	 */
	protected List<JButton> buttons = new ArrayList<JButton>();
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Add button to button model
	 * 
	 * @param button
	 */
	public void addButton(JButton button) {
		// Duplicates are ignored without an event. contains compares JButtons by identity.
		if (!buttons.contains(button)) {
			buttons.add(button);
			// The old value is null, so PropertyChangeSupport always fires.
			propertyChangeSupport.firePropertyChange(PROPERTYCHANGE_BUTTON_ADD, null, button);
		}
	}

    /**
     * Add the given button at the specified index
     * @param index Index of new button
     * @param button Button to add
     */
    public void addButtonAt(int index, JButton button) {
        if (!buttons.contains(button)) {
            // index must be between 0 and size(), else ArrayList throws IndexOutOfBoundsException.
            buttons.add(index, button);
            propertyChangeSupport.firePropertyChange(PROPERTYCHANGE_BUTTON_ADD, null, button);
        }
    }

    /**
	 * Add property change listener
	 * 
	 * @param listener
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Clear all buttons
	 */
	public void clearButtons() {
		buttons.clear();
		// Fires even when the list was already empty, because an event with both values null is
		// never suppressed.
		propertyChangeSupport.firePropertyChange(PROPERTYCHANGE_BUTTON_CLEAR, null, null);
	}

	/**
	 * Obtain button with given index
	 * 
	 * @param index
	 *            Button index
	 * @return Button
	 */
	public JButton getButton(int index) {
		return buttons.get(index);
	}

	/**
	 * @return All buttons
	 */
	public JButton[] getButtons() {
		// Returns a new array, so callers can iterate while the model changes.
		return buttons.toArray(new JButton[buttons.size()]);
	}

	/**
	 * @return Property change listener
	 */
	public PropertyChangeListener[] getPropertyChangeListeners() {
		return propertyChangeSupport.getPropertyChangeListeners();
	}

	/**
	 * Remove button from model
	 * 
	 * @param button
	 */
	public void removeButton(JButton button) {
		// Unknown buttons are ignored without an event.
		if (buttons.contains(button)) {
			buttons.remove(button);
			propertyChangeSupport.firePropertyChange(PROPERTYCHANGE_BUTTON_REMOVE, button, null);
		}
	}

	/**
	 * Remove property change listener
	 * 
	 * @param listener
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * @return Size of the model
	 */
	public int size() {
		return buttons.size();
	}
}
