/*
 * A single-line text preference: a 75-column text field whose text is validated and stored when it
 * loses focus for good, and Enter moves focus on to trigger that. After the attempt the field
 * shows the stored value again.
 */
package nl.bririvik.swing.preferences.types;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import nl.bririvik.swing.preferences.AbstractAppResources;

public class StringPreferencesItem extends PreferencesItem {

    public StringPreferencesItem(AbstractAppResources resource, Object preferences, Object key, String displayName) {
        super(resource, preferences, key, displayName);
    }

    public StringPreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName, String toolTip) {
        super(resource, container, key, displayName, toolTip);
    }

    public boolean validateValue(Object value) {
        return value instanceof String;
    }

    public JComponent buildInputComponent() {
        // A missing value shows as an empty field.
        JTextField text = new JTextField(getValue() != null ? "" + getValue() : "", 75);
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

    /**
     * Protected so the memo item can reuse it for its text area. It only needs a JTextComponent as
     * the event source.
     */
    protected class TextFieldFocusListener extends FocusAdapter {

        public void focusLost(FocusEvent evt) {
            JTextComponent c = (JTextComponent) evt.getSource();
            String s = c.getText();

            // A temporary focus loss, such as switching windows, keeps the edit pending.
            if (evt.isTemporary()) {
                return;
            }

            checkAndSetValue(s);
            // Refreshing from the store makes rejected or unchanged text revert to what is saved.
            c.setText("" + getValue());
        }
    }
}
