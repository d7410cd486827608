/*
 * Puts a 50 pixel high panel of a given preferred width into a 300 by 80 HorizontalScrollPanel. A
 * wider component enables the scroll bar, and moving the bar shifts the component to the left. A
 * narrower component leaves the bar disabled and stays at x 0.
 */
package nl.bririvik.swing.decorators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import nl.bririvik.swing.Gui;

import org.junit.Test;

public class HorizontalScrollPanelTest {

	private static JPanel component(int width) {
		JPanel component = new JPanel();
		// Only the width varies between the tests; 1000 is wider than the 300 pixel panel and 100
		// is narrower.
		component.setPreferredSize(new Dimension(width, 50));
		return component;
	}

	private static HorizontalScrollPanel panel(JPanel component) {
		HorizontalScrollPanel panel = new HorizontalScrollPanel(component);
		panel.setPreferredSize(new Dimension(300, 80));
		return panel;
	}

	@Test
	public void aWideComponentScrollsWithTheBar() throws Exception {
		JPanel wide = component(1000);
		HorizontalScrollPanel panel = panel(wide);
		JFrame frame = Gui.show(panel);
		JScrollBar bar = Gui.find(panel, JScrollBar.class).get(0);
		assertTrue(bar.isEnabled());
		assertEquals(0, wide.getX());
		// The component's x becomes the negative of the bar's value, so 200 puts it at -200.
		Gui.edt(() -> {
			bar.setValue(200);
			return null;
		});
		assertEquals(-200, wide.getX());
		frame.dispose();
	}

	@Test
	public void aNarrowComponentLeavesTheBarDisabled() throws Exception {
		JPanel narrow = component(100);
		HorizontalScrollPanel panel = panel(narrow);
		JFrame frame = Gui.show(panel);
		// At 100 pixels the component fits in 300, so there is nothing to scroll.
		assertFalse(Gui.find(panel, JScrollBar.class).get(0).isEnabled());
		assertEquals(0, narrow.getX());
		frame.dispose();
	}
}
