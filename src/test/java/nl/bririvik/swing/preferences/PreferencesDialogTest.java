/*
 * Builds a Settings resource with two PreferencesGroups, one whose items read and write the user
 * Preferences node and one whose items use a HashMap, and drives the panels that edit them. The
 * tests check that stored values appear in the editors and that edits are written back with a
 * property change event. Text edits are committed when focus is lost, and a non-number leaves the
 * old size. The remaining checks are that a chosen file is refused or accepted according to the
 * item's chooser mode, with an error dialog on refusal, and that a colour string needs three
 * parts. The helpers leave and choose stand in for focus moves and for picking a file in a modal
 * chooser.
 */
package nl.bririvik.swing.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import nl.bririvik.swing.Gui;
import nl.bririvik.swing.decorators.Dialog;
import nl.bririvik.swing.preferences.types.BooleanPreferencesItem;
import nl.bririvik.swing.preferences.types.ColorPreferencesItem;
import nl.bririvik.swing.preferences.types.FilePreferencesItem;
import nl.bririvik.swing.preferences.types.IntegerPreferencesItem;
import nl.bririvik.swing.preferences.types.MemoPreferencesItem;
import nl.bririvik.swing.preferences.types.StringPreferencesItem;

import org.junit.Test;

import com.l2fprod.common.swing.JButtonBar;

public class PreferencesDialogTest {

	/** An application's settings: one group kept in java.util.prefs, one in a Map. */
	static class Settings extends AbstractAppResources {
		/**
		 * Items built with this map keep their values in it rather than in Preferences, so the
		 * tests can read and seed them directly.
		 */
		Map<Object, Object> map = new HashMap<Object, Object>();
		PreferencesGroup general = new PreferencesGroup("General", "General settings", "general.png");
		PreferencesGroup looks = new PreferencesGroup("Looks", "looks.png");

		Settings() {
			Preferences user = getUserPreferences();
			general.addProperty(new BooleanPreferencesItem(this, user, "confirm", "Confirm"));
			general.addProperty(new StringPreferencesItem(this, user, "name", "Name"));
			general.addProperty(new IntegerPreferencesItem(this, user, "size", "Size"));
			general.addProperty(new MemoPreferencesItem(this, user, "notes", "Notes"));
			looks.addProperty(new ColorPreferencesItem(this, map, "background", "Background"));
			// The folder item only accepts directories; the log item uses the default mode, which
			// the file test shows also accepts a directory.
			looks.addProperty(new FilePreferencesItem(this, map, "folder", "Folder", JFileChooser.DIRECTORIES_ONLY));
			looks.addProperty(new StringPreferencesItem(this, map, "title", "Title"));
			looks.addProperty(new FilePreferencesItem(this, map, "log", "Log"));
		}

		public PreferencesGroup[] getGroups() {
			return new PreferencesGroup[] { general, looks };
		}

		public Class getRootClass() {
			return PreferencesDialogTest.class;
		}
	}

	/**
	 * Calls every focus listener's focusLost on the event thread instead of moving real focus,
	 * which is what makes a text editor commit its value.
	 */
	private static void leave(Component input) throws Exception {
		Gui.edt(() -> {
			for (FocusListener listener : input.getFocusListeners()) {
				listener.focusLost(new FocusEvent(input, FocusEvent.FOCUS_LOST));
			}
			return null;
		});
	}


	/** Picks the file in the file chooser that the button opens. */
	private static void choose(JButton button, File file) throws Exception {
		// Clicked later because the button opens a modal chooser; calling doClick here would block
		// until the chooser closed.
		SwingUtilities.invokeLater(button::doClick);
		List<JFileChooser> choosers = new ArrayList<JFileChooser>();
		// Retries until a showing JDialog holds a JFileChooser; the list can grow over several
		// tries, but only the first chooser is used.
		Gui.waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window instanceof JDialog) {
					choosers.addAll(Gui.find(((JDialog) window).getContentPane(), JFileChooser.class));
				}
			}
			return !choosers.isEmpty();
		});
		// Selecting and approving on the event thread closes the chooser, and the flush lets the
		// button's handler store or refuse the file before the test looks.
		Gui.edt(() -> {
			choosers.get(0).setSelectedFile(file);
			choosers.get(0).approveSelection();
			return null;
		});
		Gui.flush();
	}

	@Test
	public void theDialogShowsTheGroupsAndStoresNewValues() throws Exception {
		Settings settings = new Settings();
		Preferences user = settings.getUserPreferences();
		// Seeded before any panel exists, so the editors start with these values.
		user.put("confirm", "true");
		user.put("name", "Albert");
		user.put("size", "12");
		user.put("notes", "line one");
		settings.map.put("background", Color.RED);
		File home = new File(System.getProperty("user.dir"));
		settings.map.put("folder", home);
		List<String> heard = new CopyOnWriteArrayList<String>();
		// Records each change as name=value in a thread-safe list, since events may arrive on the
		// event thread while the test thread reads.
		settings.addPropertyChangeListener(e -> heard.add(e.getPropertyName() + "=" + e.getNewValue()));

		JFrame frame = Gui.show(new JButton("application"));
		Dialog dialog = Gui.show(() -> new Dialog(frame, new PreferencesDialogPanel(settings,
				key -> new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB))), "Preferences", "", null, null));
		List<JButton> groups = Gui.find(Gui.find(dialog.getContentPane(), JButtonBar.class).get(0), JButton.class);
		List<PreferencesGroupPanel> panels = Gui.find(dialog.getContentPane(), PreferencesGroupPanel.class);
		assertEquals("General", groups.get(0).getText());
		assertEquals("Looks", groups.get(1).getText());
		// Selecting a group in the button bar shows its panel and hides the other one.
		Gui.click(groups.get(1));
		assertFalse(panels.get(0).isShowing());
		assertTrue(panels.get(1).isShowing());

		// the stored values
		PreferencesGroupPanel general = panels.get(0);
		JComboBox confirm = Gui.find(general, JComboBox.class).get(0);
		JTextField name = Gui.find(general, JTextField.class).get(0);
		JFormattedTextField size = Gui.find(general, JFormattedTextField.class).get(0);
		JTextArea notes = Gui.find(general, JTextArea.class).get(0);
		assertEquals(Boolean.TRUE, confirm.getSelectedItem());
		assertEquals("Albert", name.getText());
		// The formatted field holds the stored text 12 as an Integer.
		assertEquals(12, size.getValue());
		assertEquals("line one", notes.getText());
		JComboBox background = Gui.find(panels.get(1), JComboBox.class).get(0);
		assertEquals(Color.RED, background.getSelectedItem());

		// new values
		Gui.edt(() -> {
			confirm.setSelectedItem(Boolean.FALSE);
			name.setText("Isaac");
			size.setText("42");
			background.setSelectedItem(Color.BLUE);
			return null;
		});
		// The colour combo stores and fires as soon as a colour is selected, without any focus
		// loss.
		Gui.waitFor(() -> heard.contains("background=" + Color.BLUE));
		assertEquals(Color.BLUE, settings.map.get("background"));
		leave(name);
		leave(size);
		leave(notes);
		// The confirm change is only awaited here, after the focus losses that commit the text
		// fields.
		Gui.waitFor(() -> heard.contains("confirm=false"));
		assertEquals("Isaac", user.get("name", null));
		assertEquals("42", user.get("size", null));
		// Notes was not edited, so its focus loss leaves the stored value as it was.
		assertEquals("line one", user.get("notes", null));
		Gui.waitFor(() -> heard.contains("size=42"));
		// Enter in the memo starts a new line
		Gui.edt(() -> {
			// Runs whatever action the memo binds to Enter, which inserts a line break rather than
			// committing the value.
			notes.getActionMap().get(notes.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)))
					.actionPerformed(new ActionEvent(notes, ActionEvent.ACTION_PERFORMED, "\n"));
			return null;
		});
		assertTrue(notes.getText().contains("\n"));

		// no number: the old value stays
		Gui.edt(() -> {
			// many is not a number, so after the focus loss the stored size stays 42.
			size.setText("many");
			return null;
		});
		leave(size);
		assertEquals("42", user.get("size", null));
		dialog.dispose();
		frame.dispose();
	}

	@Test
	public void anUnsetTextShowsAndStoresNoText() throws Exception {
		Settings settings = new Settings();
		JFrame frame = Gui.show(new PreferencesGroupPanel(settings.looks));
		// The test takes the second text field in the looks panel; with no value in the map it is
		// empty.
		JTextField title = Gui.find(frame.getContentPane(), JTextField.class).get(1);
		assertEquals("", title.getText());
		leave(title);
		// Committing the unset field stores an empty string, not null.
		assertEquals("", settings.map.get("title"));
		frame.dispose();
	}

	@Test
	public void aFileIsCheckedByItsModeAndARefusedOneIsShownInAnErrorDialog() throws Exception {
		Settings settings = new Settings();
		File home = new File(System.getProperty("user.dir"));
		settings.map.put("folder", home);
		JFrame frame = Gui.show(new PreferencesGroupPanel(settings.looks));
		List<JButton> dots = new ArrayList<JButton>();
		// The browse buttons in layout order: index 0 opens the folder item's chooser and index 1
		// the log item's.
		for (JButton button : Gui.find(frame.getContentPane(), JButton.class)) {
			if ("...".equals(button.getText())) {
				dots.add(button);
			}
		}

		// files and directories, by default
		choose(dots.get(1), home);
		// The log item stores a directory as it was chosen.
		assertEquals(home, settings.map.get("log"));

		// A plain file for the directories-only folder item is refused: an error dialog appears
		// and the old folder stays.
		choose(dots.get(0), new File(home, "pom.xml"));
		List<Window> errors = new ArrayList<Window>();
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && window instanceof Dialog && "Error setting preferences".equals(((Dialog) window).getTitle())) {
				errors.add(window);
			}
		}
		assertEquals(1, errors.size());
		// The error dialog is larger than 100 pixels in both directions.
		assertTrue(errors.get(0).getWidth() > 100 && errors.get(0).getHeight() > 100);
		assertEquals(home, settings.map.get("folder"));
		errors.get(0).dispose();

		File target = new File(home, "target");
		// A directory passes the folder item's check and replaces the stored folder.
		choose(dots.get(0), target);
		assertEquals(target, settings.map.get("folder"));
		frame.dispose();
	}

	@Test
	public void aColourNeedsThreeParts() {
		// The string is split on commas into red, green and blue; with only two parts an
		// IllegalArgumentException is thrown.
		assertEquals(new Color(1, 2, 3), AbstractAppResources.convertToColor("1,2,3"));
		assertThrows(IllegalArgumentException.class, () -> AbstractAppResources.convertToColor("1,2"));
	}
}
