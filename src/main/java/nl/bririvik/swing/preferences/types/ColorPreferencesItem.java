/*
 * A color preference picked from a fixed combo-box palette and drawn by a color cell renderer.
 * When the container keeps strings, colors are turned to and from text through the shared resource
 * helpers.
 */
package nl.bririvik.swing.preferences.types;

import com.l2fprod.common.swing.renderer.ColorCellRenderer;

import java.awt.Color;

import javax.swing.ListCellRenderer;

import nl.bririvik.swing.preferences.AbstractAppResources;

public class ColorPreferencesItem extends ComboBoxPreferencesItem {

    public ColorPreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName) {
        super(resource, container, key, displayName);
    }

    public ColorPreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName, String toolTip) {
        super(resource, container, key, displayName, toolTip);
    }

    public boolean validateValue(Object value) {
        return value instanceof Color;
    }

    /**
     * These seven colors are the only choices, and this order is the order shown in the drop-down
     * list.
     */
    public Object[] getSelectValues() {
        return new Object[] { Color.RED, Color.BLUE, Color.YELLOW, Color.WHITE, Color.GRAY, Color.BLACK, Color.MAGENTA };

    }

    public ListCellRenderer getRenderer() {
        return new ColorCellRenderer();
    }

    protected Object convertToObject(String value) {
        return AbstractAppResources.convertToColor(value);
    }

    /**
     * Only Color values get the resource's text form. Anything else falls back to toString, so
     * getStringValue still works when valueChanged or setValue pass it some other input.
     */
    protected String getStringValue(Object value) {
        if (value instanceof Color) {
            return AbstractAppResources.convertToString((Color) value);
        } else {
            return super.getStringValue(value);
        }
    }

}
