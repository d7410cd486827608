/*
 * A yes/no preference edited through a combo box that offers exactly the two Boolean constants, in
 * the order true then false. Only Boolean values pass validation, and stored text is parsed back
 * into a Boolean.
 */
package nl.bririvik.swing.preferences.types;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ListCellRenderer;

import nl.bririvik.swing.preferences.AbstractAppResources;

public class BooleanPreferencesItem extends ComboBoxPreferencesItem {

    public BooleanPreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName) {
        super(resource, container, key, displayName);
    }

    public BooleanPreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName, String toolTip) {
        super(resource, container, key, displayName, toolTip);
    }

    public boolean validateValue(Object value) {
        return value instanceof Boolean;
    }

    public Object[] getSelectValues() {
        return new Object[] { Boolean.TRUE, Boolean.FALSE };
    }

    public ListCellRenderer getRenderer() {
        return new DefaultListCellRenderer();
    }

    /**
     * Any text other than a case-insensitive "true" parses to false, so a stored "yes" reads back
     * as false.
     */
    protected Object convertToObject(String value) {
        return new Boolean(value);
    }

}
