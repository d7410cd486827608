/*
 * Base for preferences chosen from a fixed list. Subclasses supply the choices and a renderer, and
 * this class builds the combo box. Each new selection goes to checkAndSetValue, which compares,
 * validates and stores it.
 */
package nl.bririvik.swing.preferences.types;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;

import nl.bririvik.swing.preferences.AbstractAppResources;

public abstract class ComboBoxPreferencesItem extends PreferencesItem {

    public ComboBoxPreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName) {
        super(resource, container, key, displayName);
    }

    public ComboBoxPreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName, String toolTip) {
        super(resource, container, key, displayName, toolTip);
    }

    public boolean validateValue(Object value) {
        return value instanceof Boolean;
    }

    public JComponent buildInputComponent() {
        JComboBox combo = new JComboBox(getSelectValues());
        // The current value is selected before the listener is attached, so filling the box does
        // not write the value back.
        combo.setSelectedItem(getValue());
        combo.setRenderer(getRenderer());
        combo.addItemListener(new ComboSelectionListener());
        return combo;
    }

    public abstract Object[] getSelectValues();

    public abstract ListCellRenderer getRenderer();

    protected Object convertToObject(String value) {
        return new Boolean(value);
    }

    /**
     * An inner class, so it can call the enclosing item's checkAndSetValue for the combo box built
     * above.
     */
    class ComboSelectionListener implements ItemListener {

        /**
         * Constructor for ComboSelectionListener.
         */
        ComboSelectionListener() {
            super();
        }

        public void itemStateChanged(ItemEvent evt) {
            Object item = evt.getItem();
            // A change of selection fires DESELECTED for the old item and SELECTED for the new
            // one. Only the latter is stored, so each change is written once.
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                checkAndSetValue(item);
            }
        }
    }

}
