/*
 * Tests that a DialogHeader's UI shows the header's title, description and icon, and falls back to
 * the look and feel's default icon when the header has none. The first test finds the UI's labels
 * and editor pane with Gui.find, changes the header through its setters, and checks that the same
 * components follow. It then installs a fresh UI with updateUI and looks the components up again.
 * The second test registers OtherHeaderUI under the header's uiClassID and removes the entry
 * afterwards.
 */
package nl.bririvik.swing.widgets.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.UIManager;

import nl.bririvik.swing.Gui;

import org.junit.Test;

public class DialogHeaderTest {

	/** Another header UI, as an application may name one. */
	public static class OtherHeaderUI extends BasicDialogHeaderUI {
	}

	@Test
	public void theUIShowsTitleDescriptionAndIconOrTheDefaultIcon() {
		DialogHeader header = new DialogHeader("Title", "Description");
		// The labels come in a fixed order: the first holds the title and the second the icon.
		List<JLabel> labels = Gui.find(header, JLabel.class);
		JEditorPane description = Gui.find(header, JEditorPane.class).get(0);
		Icon defaultIcon = UIManager.getIcon("DialogHeader.defaultIcon");
		assertNotNull(defaultIcon);
		assertEquals("Title", labels.get(0).getText());
		assertEquals("Description", description.getText());
		assertSame(defaultIcon, labels.get(1).getIcon());

		Icon icon = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
		header.setTitle("Other title");
		header.setDescription("Other description");
		header.setIcon(icon);
		assertEquals("Other title", labels.get(0).getText());
		assertEquals("Other description", description.getText());
		assertSame(icon, labels.get(1).getIcon());
		// A null icon does not clear the picture; the UI shows the UIManager's default icon again.
		header.setIcon(null);
		assertSame(defaultIcon, labels.get(1).getIcon());

		// a new UI, as after a change of look and feel, shows the header's values
		header.setIcon(icon);
		header.updateUI();
		// The components are found again so that the checks read what the new UI built, not the
		// ones found before.
		labels = Gui.find(header, JLabel.class);
		assertEquals("Other title", labels.get(0).getText());
		assertEquals("Other description", Gui.find(header, JEditorPane.class).get(0).getText());
		assertSame(icon, labels.get(1).getIcon());
	}

	@Test
	public void aUIManagerEntryNamesTheHeaderUI() {
		// UIManager maps the class ID to a UI class name, and the header resolves that name when
		// it is constructed.
		UIManager.put(DialogHeader.uiClassID, OtherHeaderUI.class.getName());
		try {
			DialogHeader header = new DialogHeader("Title", "Description");
			assertTrue(header.getUI() instanceof OtherHeaderUI);
			assertEquals("Title", Gui.find(header, JLabel.class).get(0).getText());
		} finally {
			// Putting null removes the entry from the UI defaults, so later tests get the default
			// header UI again.
			UIManager.put(DialogHeader.uiClassID, null);
		}
	}
}
