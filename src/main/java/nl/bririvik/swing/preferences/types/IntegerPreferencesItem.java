/*
 * An integer preference edited in a formatted number field. The edit is committed and stored when
 * the field loses focus for good, and Enter moves focus on to trigger that same path. After each
 * attempt the field is reset to the stored value, so rejected input disappears.
 */
package nl.bririvik.swing.preferences.types;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import nl.bririvik.swing.preferences.AbstractAppResources;

public class IntegerPreferencesItem extends PreferencesItem {

    public IntegerPreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName) {
        super(resource, container, key, displayName);
    }

    public IntegerPreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName, String toolTip) {
        super(resource, container, key, displayName, toolTip);
    }

    public boolean validateValue(Object value) {
        return value instanceof Integer;
    }

    protected String getStringValue(Object value) {
        return AbstractAppResources.convertToString(value);
    }

    public JComponent buildInputComponent() {
        // An integer NumberFormat parses ordinary whole numbers to Long, which focusLost narrows
        // to Integer.
        JFormattedTextField text = new JFormattedTextField(NumberFormat.getIntegerInstance());
        text.setValue(getValue());
        text.addFocusListener(new TextFieldFocusListener());
        text.getActionMap().put("setValue", new AbstractAction("setValue") {

            public void actionPerformed(ActionEvent evt) {
                JTextComponent c = (JTextComponent) evt.getSource();
                c.transferFocus();
            }
        });
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "setValue");
        return text;
    }

    protected Object convertToObject(String value) {
        return AbstractAppResources.convertToInteger(value);
    }

    private class TextFieldFocusListener extends FocusAdapter {

        public void focusLost(FocusEvent evt) {
            JFormattedTextField text = (JFormattedTextField) evt.getSource();
            try {
                text.commitEdit();
            } catch (ParseException e) {
                // Unparseable text is left in the field without being stored or reset.
                return;
            }

            // A temporary focus loss, such as to another window, only commits the edit. Storing
            // waits for a permanent loss.
            if (evt.isTemporary()) {
                return;
            }

            int intValue = -1;
            Object number = text.getValue();
            if (number instanceof Long) {
                intValue = ((Long) number).intValue();

            } else if (number instanceof Integer) {
                intValue = ((Integer) number).intValue();
            }

            // A Long that fits in an int is passed on as an Integer. One that overflows is passed
            // on unchanged and fails validateValue. For example, 3000000000 narrows to
            // -1294967296, which differs, so it stays a Long and is not stored. A value that is
            // neither Long nor Integer is passed as Integer -1.
            checkAndSetValue(number instanceof Long && intValue != (Long) number ? number : new Integer(intValue));
            text.setValue(getValue());
        }
    }

}
