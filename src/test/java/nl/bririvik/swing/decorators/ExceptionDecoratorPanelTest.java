/*
 * Shows an ExceptionDecoratorPanel inside a Dialog and checks the message area, the buttons the
 * panel adds, and the stack trace that the Details button shows and hides. The panel is also a
 * Printable. The print helper renders one page into a white image of the paper's size, and ink
 * finds the bounds of whatever was drawn. This lets the last test check that every page stays
 * inside the imageable area and that the page count matches the length of the trace.
 */
package nl.bririvik.swing.decorators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
		// The title is the only thing this dialog adds; the body is the panel under test.
		return Gui.show(() -> new Dialog(new JFrame(), panel, "Error", "", null, null));
	}

	/**
	 * The buttons of the dialog's first ButtonPanel, in layout order.
	 */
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
		// The first text area holds the exception's message and the second holds the trace.
		assertEquals("outer", areas.get(0).getText());
		List<JButton> buttons = buttons(dialog);
		// The panel puts Print... and Details in front of the dialog's own Ok.
		assertEquals(Arrays.asList("Print...", "Details", "Ok"), texts(buttons));
		assertTrue(buttons.get(1).isShowing());

		// The trace area sits in a scroll pane, and it is that scroll pane which is shown or
		// hidden.
		JScrollPane trace = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, areas.get(1));
		assertFalse(trace.isShowing());
		int height = dialog.getHeight();
		Gui.click(buttons.get(1));
		assertTrue(trace.isShowing());
		// The dialog grows to make room for the trace.
		assertTrue(dialog.getHeight() > height);
		String text = areas.get(1).getText();
		// Each throwable in the cause chain starts with CAUSE: and its toString, each frame is on
		// a line starting with at, and a blank line separates the causes.
		assertTrue(text.startsWith("CAUSE:java.lang.IllegalStateException: outer\nat "));
		assertTrue(text.contains("\n\nCAUSE:java.io.IOException: inner\nat "));

		// A second click on Details hides the trace again.
		Gui.click(buttons.get(1));
		assertFalse(trace.isShowing());
		dialog.dispose();
	}

	@Test
	public void withoutTheStackTraceOnlyOkAndANullMessageIsUnspecified() throws Exception {
		ExceptionDecoratorPanel panel = new ExceptionDecoratorPanel(new RuntimeException());
		// Set before showing, this leaves out Print... and Details, so only Ok is left.
		panel.setShowStackTrace(false);
		Dialog dialog = show(panel);
		// An exception without a message is shown as unspecified reason.
		assertEquals("unspecified reason", Gui.find(panel, JTextArea.class).get(0).getText());
		assertEquals(Arrays.asList("Ok"), texts(buttons(dialog)));
		dialog.dispose();
	}

	/** The page as printed on paper of the format's size, or null where there is no such page. */
	private static BufferedImage print(Printable printable, PageFormat format, int index) throws Exception {
		// The image spans the whole paper in points, truncated to ints, and is filled white first
		// so that ink can tell drawn pixels from background.
		BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = page.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		// Returns null when the printable reports that there is no page at this index.
		return printable.print(g, format, index) == Printable.PAGE_EXISTS ? page : null;
	}

	/** The bounds of all that is drawn on the page; empty when nothing is. */
	private static Rectangle ink(BufferedImage page) {
		// The first drawn pixel starts a 1 by 1 rectangle; a union with the empty starting
		// rectangle would stretch the bounds to the origin.
		Rectangle ink = new Rectangle();
		for (int y = 0; y < page.getHeight(); y++) {
			for (int x = 0; x < page.getWidth(); x++) {
				if (page.getRGB(x, y) != Color.WHITE.getRGB()) {
					ink = ink.isEmpty() ? new Rectangle(x, y, 1, 1) : ink.union(new Rectangle(x, y, 1, 1));
				}
			}
		}
		return ink;
	}

	@Test
	public void printsTheTraceLineByLineOnAsManyPagesAsItTakesWithinThePrintableArea() throws Exception {
		// The default page format; the imageable area is truncated to whole points to compare with
		// pixel bounds.
		PageFormat format = new PageFormat();
		Rectangle printable = new Rectangle((int) format.getImageableX(), (int) format.getImageableY(),
				(int) format.getImageableWidth(), (int) format.getImageableHeight());
		RuntimeException shortTrace = new RuntimeException("boom");
		// Three frames make the trace short enough to fit on page 0, so page 1 does not exist.
		shortTrace.setStackTrace(Arrays.copyOf(shortTrace.getStackTrace(), 3));
		ExceptionDecoratorPanel panel = new ExceptionDecoratorPanel(shortTrace);
		assertTrue(printable.contains(ink(print(panel, format, 0))));
		assertNull(print(panel, format, 1));

		// a long message wraps within the page's width; each of 80 frames takes a line of its own
		RuntimeException longTrace = new RuntimeException(String.join(" ", Collections.nCopies(60, "boom")));
		// Eighty identical frames, one line each, plus the wrapped 60-word message fill exactly
		// two pages here, so index 2 returns null.
		StackTraceElement[] frames = new StackTraceElement[80];
		Arrays.fill(frames, new StackTraceElement("A", "b", "A.java", 1));
		longTrace.setStackTrace(frames);
		panel = new ExceptionDecoratorPanel(longTrace);
		assertTrue(printable.contains(ink(print(panel, format, 0))));
		assertTrue(printable.contains(ink(print(panel, format, 1))));
		assertNull(print(panel, format, 2));
	}
}
