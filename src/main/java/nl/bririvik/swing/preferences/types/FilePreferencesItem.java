/*
 * A file or directory preference shown as a read-only text field with a "..." button that opens a
 * file chooser. The chosen file goes through checkAndSetValue, where validation checks it against
 * the selection mode held in type. The field is then refreshed from the stored value. The same
 * mode limits what the chooser lets the user pick.
 */
package nl.bririvik.swing.preferences.types;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import nl.bririvik.swing.preferences.AbstractAppResources;
import nl.bririvik.swing.preferences.PreferenceChangeException;

public class FilePreferencesItem extends PreferencesItem {

    /**
     * A JFileChooser selection mode: FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES.
     * Constructors that take no mode use FILES_AND_DIRECTORIES.
     */
    private int type;

    public FilePreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName) {
        this(resource, container, key, displayName, JFileChooser.FILES_AND_DIRECTORIES);
    }

    public FilePreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName, String toolTip) {
        this(resource, container, key, displayName, toolTip, JFileChooser.FILES_AND_DIRECTORIES);
    }

    public FilePreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName, int type) {
        super(resource, container, key, displayName);
        this.type = type;
    }

    public FilePreferencesItem(AbstractAppResources resource, Object container, Object key, String displayName, String toolTip, int type) {
        super(resource, container, key, displayName, toolTip);
        this.type = type;
    }

    /**
     * Fails by throwing rather than by returning false, so checkAndSetValue shows an error dialog.
     * With FILES_AND_DIRECTORIES an existing directory passes and anything else must be an
     * existing regular file. A path that does not exist fails as "Expected a File", or as
     * "Expected a Directory" under DIRECTORIES_ONLY.
     */
    public boolean validateValue(Object value) throws PreferenceChangeException {

        if (type == JFileChooser.DIRECTORIES_ONLY) {
            if (!((File) value).isDirectory()) {
                throw new PreferenceChangeException("Unable to set[" + getKey() + "] to: " + getStringValue(value) + ". Expected a Directory.");
            }
        } else if (type == JFileChooser.FILES_ONLY || !((File) value).isDirectory()) {
            if (!((File) value).isFile()) {
                throw new PreferenceChangeException("Unable to set[" + getKey() + "] to: " + getStringValue(value) + ". Expected a File.");
            }
        }
        return true;
    }

    public JComponent buildInputComponent() {
        JPanel inputPanel = new JPanel(new BorderLayout(5, 5));
        JTextField text = new JTextField("" + getValue());
        // Not editable, so the chooser button is the only way to change the value. The white
        // background keeps it looking like an input.
        text.setEditable(false);
        text.setBackground(Color.WHITE);
        JButton button = new JButton(new OpenFileChooser(text, this));
        inputPanel.add(text, BorderLayout.CENTER);
        inputPanel.add(button, BorderLayout.EAST);

        return inputPanel;
    }

    private class OpenFileChooser extends AbstractAction {

        private JTextComponent text;
        private PreferencesItem item;

        public OpenFileChooser(JTextComponent text, PreferencesItem prefItem) {
            this.text = text;
            this.putValue(Action.NAME, "...");
            this.item = prefItem;
        }

        public void actionPerformed(ActionEvent e) {
            File file = getFile(text);
            if (file != null) {
                checkAndSetValue(file);
                // Reads back the stored value instead of showing the chosen file, so a rejected or
                // unchanged choice leaves the previous path on screen.
                text.setText("" + item.getValue());
            }
        }

    }

    protected String getStringValue(Object value) {
        return AbstractAppResources.convertToString((File) value);
    }

    private File getFile(JComponent parent) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(type);
        chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
        // Cancelling or closing the dialog returns null, which actionPerformed treats as no
        // change.
        int returnVal = chooser.showOpenDialog(parent);
        if (returnVal == JFileChooser.APPROVE_OPTION) {

            return chooser.getSelectedFile();
        }
        return null;
    }
}
