package nl.bririvik.swing.decorators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import nl.bririvik.swing.Gui;
import nl.bririvik.swing.widgets.buttonpanel.ButtonPanel;

import org.junit.Test;

public class ExceptionDecoratorPanelTest {

	private static Dialog show(ExceptionDecoratorPanel panel) throws Exception {
		return Gui.show(() -> new Dialog(new JFrame(), panel, "Error", "", null, null));
	}

	private static List<JButton> buttons(Dialog dialog) {
		return Gui.find(Gui.find(dialog.getContentPane(), ButtonPanel.class).get(0), JButton.class);
	}

	private static List<String> texts(List<JButton> buttons) {
		List<String> result = new ArrayList<String>();
		for (JButton button : buttons) {
			result.add(button.getText());
		}
		return result;
	}

	@Test
	public void showsTheMessageAndOnDemandTheTraceWithItsCauses() throws Exception {
		ExceptionDecoratorPanel panel = new ExceptionDecoratorPanel(new IllegalStateException("outer", new IOException("inner")));
		Dialog dialog = show(panel);
		List<JTextArea> areas = Gui.find(panel, JTextArea.class);
		assertEquals("outer", areas.get(0).getText());
		List<JButton> buttons = buttons(dialog);
		assertEquals(Arrays.asList("Print...", "Details", "Ok"), texts(buttons));
		assertTrue(buttons.get(1).isShowing());

		JScrollPane trace = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, areas.get(1));
		assertFalse(trace.isShowing());
		int height = dialog.getHeight();
		Gui.click(buttons.get(1));
		assertTrue(trace.isShowing());
		assertTrue(dialog.getHeight() > height);
		String text = areas.get(1).getText();
		assertTrue(text.startsWith("CAUSE:java.lang.IllegalStateException: outer\nat "));
		assertTrue(text.contains("\n\nCAUSE:java.io.IOException: inner\nat "));

		Gui.click(buttons.get(1));
		assertFalse(trace.isShowing());
		dialog.dispose();
	}

	@Test
	public void withoutTheStackTraceOnlyOkAndANullMessageIsUnspecified() throws Exception {
		ExceptionDecoratorPanel panel = new ExceptionDecoratorPanel(new RuntimeException());
		panel.setShowStackTrace(false);
		Dialog dialog = show(panel);
		assertEquals("unspecified reason", Gui.find(panel, JTextArea.class).get(0).getText());
		assertEquals(Arrays.asList("Ok"), texts(buttons(dialog)));
		dialog.dispose();
	}

	@Test
	public void printsTheTraceOnOnePage() throws Exception {
		ExceptionDecoratorPanel panel = new ExceptionDecoratorPanel(new RuntimeException("boom"));
		PageFormat format = new PageFormat();
		BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = page.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());

		assertEquals(Printable.PAGE_EXISTS, panel.print(g, format, 0));
		boolean drawn = false;
		for (int y = 0; y < page.getHeight() && !drawn; y++) {
			for (int x = 0; x < page.getWidth() && !drawn; x++) {
				drawn = page.getRGB(x, y) != Color.WHITE.getRGB();
			}
		}
		assertTrue(drawn);
		assertEquals(Printable.NO_SUCH_PAGE, panel.print(g, format, 1));
	}
}
