/*
 * Tests that ImageButtonUI, set on a JButton built from a CommandAction, shows the action's icons
 * without text and paints a rounded border only while the pointer is over the button. topEdge
 * paints the button into an image and reads the middle pixel of its top row, and mouse sends an
 * enter or exit event.
 */
package nl.bririvik.swing.widgets.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;

import nl.bririvik.swing.command.CommandAction;
import nl.bririvik.swing.command.CommandActionTest;

import org.junit.Test;

public class ImageButtonUITest {

	private static int topEdge(JButton button) {
		// An RGB image has no alpha, so the colours are compared as painted.
		BufferedImage image = new BufferedImage(button.getWidth(), button.getHeight(), BufferedImage.TYPE_INT_RGB);
		button.paint(image.createGraphics());
		return image.getRGB(button.getWidth() / 2, 0);
	}

	private static void mouse(JButton button, int id) {
		button.dispatchEvent(new MouseEvent(button, id, 0, 0, 5, 5, 0, false));
	}

	@Test
	public void theButtonShowsItsActionsIconsAndARoundedBorderOnRolloverOnly() throws Exception {
		CommandAction action = new CommandAction(CommandActionTest.named("Save"), new CommandActionTest.Resources(),
				CommandActionTest.IMAGES);
		JButton button = new JButton(action);
		button.setUI((ButtonUI) ImageButtonUI.createUI(button));
		// A new button has zero size, and a BufferedImage of zero width throws, so the button is
		// sized before it is painted.
		button.setSize(button.getPreferredSize());

		assertEquals("", button.getText());
		assertEquals("save.png", ((ImageIcon) button.getIcon()).getDescription());
		assertEquals("save-hover.png", ((ImageIcon) button.getRolloverIcon()).getDescription());
		assertFalse(button.isBorderPainted());
		// The top edge without a border, compared again after the pointer leaves.
		int plain = topEdge(button);

		mouse(button, MouseEvent.MOUSE_ENTERED);
		assertTrue(button.isBorderPainted());
		// On rollover the border draws the top edge in dark grey.
		assertEquals(Color.DARK_GRAY.getRGB(), topEdge(button));
		mouse(button, MouseEvent.MOUSE_EXITED);
		assertFalse(button.isBorderPainted());
		assertEquals(plain, topEdge(button));
	}
}
