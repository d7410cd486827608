/*
 * One editable preference bound to a key in a container. The container is either a java.util.prefs
 * Preferences node, which holds text, or a Map, which holds objects. Subclasses build the input
 * component and supply validation and string conversion. Their listeners call checkAndSetValue,
 * which stores a value only when it has changed and validates, and shows an error dialog when
 * validation throws. getValue turns stored text back into an object through convertToObject.
 */
package nl.bririvik.swing.preferences.types;

import java.util.Map;
import java.util.Objects;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JFrame;

import nl.bririvik.swing.decorators.Dialog;
import nl.bririvik.swing.decorators.ExceptionDecoratorPanel;
import nl.bririvik.swing.preferences.AbstractAppResources;
import nl.bririvik.swing.preferences.PreferenceChangeException;

public abstract class PreferencesItem {

    protected Object container;
    protected Object key;
    protected String displayName;
    protected String toolTip;
    /**
     * Built lazily by getInputComponent and passed to the error handler.
     */
    protected JComponent input;
    protected AbstractAppResources resource;

    public PreferencesItem(Object container, Object key, String displayName) {
        this(null, container, key, displayName, null);
    }

    public PreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName) {
        this(resource, container, key, displayName, null);
    }

    public PreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName, String toolTip) {
        super();
        this.resource = resource;
        this.container = container;
        this.key = key;
        this.displayName = displayName;
        this.toolTip = toolTip;
    }

    public Object getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getToolTip() {
        return toolTip;
    }

    /**
     * valueChanged runs first, so an unchanged value is never validated. A false from
     * validateValue drops the value silently, while a PreferenceChangeException opens the error
     * dialog.
     */
    protected final void checkAndSetValue(Object newValue){
        try {
            if(valueChanged(newValue) && validateValue(newValue)) {
                setValue(newValue);
            }
        } catch (PreferenceChangeException e) {
            handleErrorMessage(newValue, input, e);
        }
    }

    public void setValue(Object newValue) {

        if (container instanceof Preferences) {
            // Strings are stored as given. Other values use the subclass's text form, which
            // getValue reverses through convertToObject.
            String value = (newValue instanceof String ? (String) newValue : getStringValue(newValue));
            ((Preferences) container).put(key.toString(), value);
        } else if (container instanceof Map) {
            Object oldValue = ((Map) container).get(key);
            ((Map) container).put(key, newValue);
            // Only the Map branch notifies listeners, and it passes both the old and the new
            // object.
            if(resource != null) {
                resource.firePropertyChange(key.toString(), oldValue, newValue);
            }
        }
    }

    public void handleErrorMessage(Object newValue, JComponent input, PreferenceChangeException e){
        ExceptionDecoratorPanel panel = new ExceptionDecoratorPanel(e);
        panel.setShowStackTrace(false);
        // Parents the dialog on the first frame the application has created.
        Dialog dialog = new Dialog((JFrame) JFrame.getFrames()[0], panel, "Error setting preferences", "", null, null);
        dialog.pack();
        dialog.setVisible(true);

    }

    protected boolean valueChanged(Object newValue){
        boolean result = false;
        if (container instanceof Preferences) {
            // A missing key reads as "-NOT-FOUND-", so a first value counts as changed.
            String oldValue = ((Preferences) container).get(key.toString(), "-NOT-FOUND-");
            String value = (newValue instanceof String ? (String) newValue : getStringValue(newValue));
            result = !oldValue.equals(value);
        } else {
            // Objects.equals treats two nulls as equal, so setting null on a missing key is no
            // change.
            result = !Objects.equals(((Map)container).get(key), newValue);
        }
        return result;
    }

    public abstract boolean validateValue(Object value) throws PreferenceChangeException;

    protected String getStringValue(Object value) {
        return value.toString();
    }

    protected Object convertToObject(String value) {
        return value;
    }

    public Object getValue() {
        Object result = null;
        if (container instanceof Preferences) {
            // A missing key yields null without calling convertToObject.
            result = ((Preferences) container).get(key.toString(), null);
            if (result != null) {
                result = convertToObject((String) result);
            }
        } else if (container instanceof Map) {
            result = ((Map) container).get(key);
        }
        return result;
    }

    public JComponent getInputComponent() {
        if (input == null) {
            input = buildInputComponent();
        }
        return input;
    }

    public abstract JComponent buildInputComponent();
}
