/*
 * A multi-line text preference: a 15-row, 75-column text area that reuses the string item's
 * focus-loss handling, so text is validated and stored when focus leaves it.
 */
package nl.bririvik.swing.preferences.types;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import nl.bririvik.swing.preferences.AbstractAppResources;

public class MemoPreferencesItem extends StringPreferencesItem {

    public MemoPreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName) {
        super(resource, container, key, displayName);
    }

    public MemoPreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName, String toolTip) {
        super(resource, container, key, displayName, toolTip);
    }

    public JComponent buildInputComponent() {
        JTextArea text = new JTextArea(getValue() != null ? "" + getValue() : "", 15, 75);
        // The parent's listener is an inner class, so it is created here on this item and stores
        // into this item's container.
        text.addFocusListener(new StringPreferencesItem.TextFieldFocusListener());
        text.getActionMap().put("setValue", new AbstractAction("setValue") {

            public void actionPerformed(ActionEvent evt) {
                JTextComponent c = (JTextComponent) evt.getSource();
                c.transferFocus();
            }
        });
        // Ctrl+Enter rather than plain Enter moves focus on, because Enter in a text area inserts
        // a line break.
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK), "setValue");
        return text;
    }
}
