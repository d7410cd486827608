/*
 * Checks the defaults that SwingFactory gives its components: a divider size of 3 on split panes,
 * 5 pixel insets on lists and a scroll unit of 15 on scroll panes. A vertical button panel makes
 * its buttons the given width of 90 and stacks them with 5 pixels between them.
 */
package nl.bririvik.swing.utils;

import static org.junit.Assert.assertEquals;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import nl.bririvik.swing.layout.ButtonPanelLayout.Orientation;

import org.junit.Test;

public class SwingFactoryTest {

	@Test
	public void componentsComeWithTheLibrarysDefaults() {
		assertEquals(3, SwingFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT).getDividerSize());
		JList list = SwingFactory.createList(new Object[] { "one" });
		assertEquals(new Insets(5, 5, 5, 5), list.getBorder().getBorderInsets(list));
		JScrollPane scroll = SwingFactory.createScrollPane(list);
		assertEquals(15, scroll.getVerticalScrollBar().getUnitIncrement());

		JPanel buttons = SwingFactory.createButtonPanel(90, Orientation.VERTICAL);
		JButton first = new JButton("One");
		JButton second = new JButton("Two");
		buttons.add(first);
		buttons.add(second);
		// Sizing and laying out directly arranges the buttons without a window.
		buttons.setSize(200, 200);
		buttons.doLayout();
		assertEquals(90, first.getWidth());
		assertEquals(first.getX(), second.getX());
		assertEquals(first.getY() + first.getHeight() + 5, second.getY());
	}
}
