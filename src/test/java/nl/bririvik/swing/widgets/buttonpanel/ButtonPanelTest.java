/*
 * Checks that each button panel model holds its buttons in a fixed order, labelled from a resource
 * bundle or with English defaults when the bundle is null. A ButtonPanel follows its model.
 * Horizontally it gives all buttons the widest preferred width and right-aligns them with 5 pixel
 * gaps; vertically it stacks them with the same gap. Buttons added to a vertical panel fit once
 * the window is packed again.
 */
package nl.bririvik.swing.widgets.buttonpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;

import nl.bririvik.swing.Gui;
import nl.bririvik.swing.layout.ButtonPanelLayout.Orientation;

import org.junit.Test;

public class ButtonPanelTest {
	/**
	 * The models look their labels up by these keys, as the Dutch texts in the assertions show.
	 */
	private static final ResourceBundle DUTCH = new ListResourceBundle() {
		protected Object[][] getContents() {
			return new Object[][] { { "button.ok", "Goed" }, { "button.yes", "Ja" }, { "button.no", "Nee" }, { "button.cancel", "Annuleren" },
					{ "button.previous", "Vorige" }, { "button.next", "Volgende" }, { "button.finish", "Klaar" } };
		}
	};

	private static List<String> texts(ButtonPanelModel model) {
		List<String> result = new ArrayList<String>();
		for (JButton button : model.getButtons()) {
			result.add(button.getText());
		}
		return result;
	}

	@Test
	public void eachModelHasItsButtonsInOrderLabelledByTheBundleOrByDefault() {
		// With a null bundle every model falls back to English labels.
		assertEquals(Arrays.asList("Ok"), texts(new OkButtonPanelModel(null)));
		assertEquals(Arrays.asList("Ok", "Cancel"), texts(new OkCancelButtonPanelModel(null)));
		assertEquals(Arrays.asList("Yes", "No"), texts(new YesNoButtonPanelModel(null)));
		assertEquals(Arrays.asList("Yes", "No", "Cancel"), texts(new YesNoCancelButtonPanelModel(null)));
		assertEquals(Arrays.asList("Previous", "Next", "Finish", "Cancel"), texts(new WizardButtonPanelModel(null)));

		YesNoCancelButtonPanelModel yesNoCancel = new YesNoCancelButtonPanelModel(DUTCH);
		assertEquals(Arrays.asList("Ja", "Nee", "Annuleren"), texts(yesNoCancel));
		assertEquals(Arrays.asList("Ja", "Nee"), texts(new YesNoButtonPanelModel(DUTCH)));
		assertEquals("Nee", yesNoCancel.getNoButton().getText());
		assertEquals("Annuleren", yesNoCancel.getCancelButton().getText());
		WizardButtonPanelModel wizard = new WizardButtonPanelModel(DUTCH);
		assertEquals(Arrays.asList("Vorige", "Volgende", "Klaar", "Annuleren"), texts(wizard));
		assertEquals("Klaar", wizard.getFinishButton().getText());
		assertEquals("Goed", new OkCancelButtonPanelModel(DUTCH).getOKButton().getText());
	}

	@Test
	public void aShownPanelShowsButtonsAddedToItsModelRightAlignedAndOneWidth() throws Exception {
		ButtonPanel panel = new ButtonPanel(Orientation.HORIZONTAL, new OkCancelButtonPanelModel(null));
		JFrame frame = Gui.show(panel);
		JButton help = new JButton("A rather long label");
		Gui.edt(() -> {
			frame.setSize(600, 120);
			// Added at index 0 while the panel is showing; the panel follows the model and puts
			// the new button first.
			panel.getModel().addButtonAt(0, help);
			return null;
		});
		Gui.flush();
		List<Component> shown = Arrays.asList(panel.getComponents());
		// The panel's components appear in the same order as the model's buttons.
		assertEquals(Arrays.asList(panel.getModel().getButtons()), shown);
		assertTrue(help.isShowing());

		// Every button takes the width of the widest preferred label, which here is the help
		// button's.
		int width = help.getPreferredSize().width;
		// The rightmost button ends 5 pixels inside the right inset; going left, each right edge
		// lies width plus 5 further left, so the second-to-last ends at right minus width minus 5.
		int right = panel.getWidth() - panel.getInsets().right - 5;
		for (int i = shown.size() - 1; i >= 0; i--) {
			assertEquals(width, shown.get(i).getWidth());
			assertEquals(right, shown.get(i).getX() + width);
			right -= width + 5;
		}
		frame.dispose();
	}

	@Test
	public void aVerticalPanelStacksItsButtons() throws Exception {
		YesNoCancelButtonPanelModel model = new YesNoCancelButtonPanelModel(null);
		ButtonPanel panel = new ButtonPanel(Orientation.VERTICAL, model);
		JFrame frame = Gui.show(panel);
		Component[] shown = panel.getComponents();
		// Cancel has the longest label of Yes, No and Cancel, so its preferred width sets the
		// width of all three.
		int widest = model.getCancelButton().getPreferredSize().width;
		assertEquals(widest, shown[0].getWidth());
		for (int i = 1; i < shown.length; i++) {
			assertEquals(shown[0].getX(), shown[i].getX());
			// Each button starts 5 pixels below the bottom of the one above it.
			assertEquals(shown[i - 1].getY() + shown[i - 1].getHeight() + 5, shown[i].getY());
			assertEquals(widest, shown[i].getWidth());
		}

		// buttons added after it was laid out get room when the window is packed again
		// (waits, since a late resize from the window system may still be on its way)
		Gui.edt(() -> {
			model.addButton(new JButton("Retry"));
			model.addButton(new JButton("Ignore"));
			frame.pack();
			return null;
		});
		// Waits until the bounds of every button lie within the panel's own size rectangle.
		Gui.waitFor(() -> Arrays.stream(panel.getComponents())
				.allMatch(button -> new Rectangle(panel.getSize()).contains(button.getBounds())));
		frame.dispose();
	}
}
