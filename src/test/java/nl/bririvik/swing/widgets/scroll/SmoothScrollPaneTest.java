/*
 * Tests SmoothScrollPane, which moves its view to a new position in several steps over time, and
 * ScrollPaneIndicatorDecorator, which lays an indicator over the view. The indicator paints an
 * area on each side where more content lies and scrolls a block when that area is clicked. The
 * helpers paint the indicator into an image and test the alpha of one pixel, read the view
 * position, and fire the pane's "scrollDown" action, each on the event dispatch thread. Positions
 * are polled with Gui.waitFor because each move finishes only after some time.
 */
package nl.bririvik.swing.widgets.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JViewport;

import nl.bririvik.swing.Gui;

import org.junit.Test;

public class SmoothScrollPaneTest {

	/** Whether the indicator paints at the point: its areas are translucent grey, the rest is left clear. */
	private static boolean painted(Component indicator, int x, int y) throws Exception {
		// A new ARGB image is fully transparent, so any alpha above zero after painting means the
		// indicator drew there.
		BufferedImage image = new BufferedImage(indicator.getWidth(), indicator.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Gui.edt(() -> {
			indicator.paint(image.createGraphics());
			return null;
		});
		// The top eight bits of the ARGB value are the alpha.
		return (image.getRGB(x, y) >>> 24) > 0;
	}

	private static int y(JViewport viewport) throws Exception {
		return Gui.edt(() -> viewport.getViewPosition().y);
	}

	private static void scrollDown(SmoothScrollPane scroll) throws Exception {
		Gui.edt(() -> {
			scroll.getActionMap().get("scrollDown").actionPerformed(new ActionEvent(scroll, 0, ""));
			return null;
		});
	}

	@Test
	public void theViewScrollsOverTimeAndTheIndicatorShowsAndScrollsWhereMoreCanBeSeen() throws Exception {
		JPanel picture = new JPanel();
		picture.setPreferredSize(new Dimension(300, 2000));
		SmoothScrollPane scroll = new SmoothScrollPane(picture);
		// The decorator becomes the viewport's view, as the cast below relies on, so its reference
		// is not kept.
		new ScrollPaneIndicatorDecorator(scroll);
		scroll.setPreferredSize(new Dimension(300, 300));
		JFrame frame = Gui.show(scroll);
		JViewport viewport = scroll.getViewport();
		int extent = viewport.getExtentSize().height;
		// The last position the view can reach is its height, 2000, minus the visible height.
		int end = 2000 - extent;
		Component indicator = ((ScrollPaneIndicatorDecorator) viewport.getView()).getComponent(0);
		// Ten pixels above the indicator's lower edge, inside the bottom area. At the top of the
		// view only that area paints, since nothing lies above.
		int bottom = indicator.getHeight() - 10;
		assertTrue(painted(indicator, 5, bottom));
		assertTrue(!painted(indicator, 5, 5));

		// a click in the bottom area scrolls down a block
		Gui.edt(() -> {
			// The pointer enters before it clicks, as a real one would.
			indicator.dispatchEvent(new MouseEvent(indicator, MouseEvent.MOUSE_ENTERED, 0, 0, 150, bottom, 0, false));
			indicator.dispatchEvent(new MouseEvent(indicator, MouseEvent.MOUSE_CLICKED, 0, 0, 150, bottom, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		// A block is one visible height, so the view moves from 0 to extent.
		Gui.waitFor(() -> viewport.getViewPosition().y == extent);
		assertTrue(painted(indicator, 5, 5));

		// scrollRectToVisible gets there over time
		List<Integer> seen = new ArrayList<Integer>();
		// Right after the call the view is still at extent, so the move has not happened at once.
		assertEquals(extent, (int) Gui.edt(() -> {
			picture.scrollRectToVisible(new Rectangle(0, 1500, 10, 10));
			return viewport.getViewPosition().y;
		}));
		Gui.waitFor(() -> {
			seen.add(viewport.getViewPosition().y);
			// The rectangle ends at 1510 and is brought to the bottom edge of the view, so the top
			// comes to 1510 - extent.
			return viewport.getViewPosition().y == 1510 - extent;
		});
		// At least one poll must catch a position between the start and the target.
		assertTrue(seen.stream().anyMatch(y -> y > extent && y < 1510 - extent));

		// scrolling down moves a block, and stops at the end
		scrollDown(scroll);
		// One block down from 1510 - extent is 1510.
		Gui.waitFor(() -> viewport.getViewPosition().y == 1510);
		scrollDown(scroll);
		// The next block would pass the end, so the view stops at end.
		Gui.waitFor(() -> viewport.getViewPosition().y == end);
		scrollDown(scroll);
		// At the end another scroll has no effect; the pause gives any move time to show.
		Thread.sleep(300);
		assertEquals(end, y(viewport));
		// With nothing below, the bottom area is no longer painted.
		assertTrue(!painted(indicator, 5, bottom));

		// moved along the edge from the bottom area into the top one, a click scrolls up
		Gui.edt(() -> {
			indicator.dispatchEvent(new MouseEvent(indicator, MouseEvent.MOUSE_MOVED, 0, 0, 5, 150, 0, false));
			indicator.dispatchEvent(new MouseEvent(indicator, MouseEvent.MOUSE_MOVED, 0, 0, 150, 5, 0, false));
			indicator.dispatchEvent(new MouseEvent(indicator, MouseEvent.MOUSE_CLICKED, 0, 0, 150, 5, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		// One block up from the end.
		Gui.waitFor(() -> viewport.getViewPosition().y == end - extent);
		frame.dispose();
	}

	@Test
	public void aViewLowerThanThePaneScrollsSidewaysOnly() throws Exception {
		JTable table = new JTable(2, 30);
		// With auto resize off the 30 columns keep their widths, so the table is wider than the
		// pane while its two rows are lower than it.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		SmoothScrollPane scroll = new SmoothScrollPane(table);
		scroll.setPreferredSize(new Dimension(300, 300));
		JFrame frame = Gui.show(scroll);
		JViewport viewport = scroll.getViewport();
		int extent = viewport.getExtentSize().width;
		Gui.edt(() -> {
			scroll.getActionMap().get("scrollRight").actionPerformed(new ActionEvent(scroll, 0, ""));
			return null;
		});
		List<Integer> seen = new ArrayList<Integer>();
		Gui.waitFor(() -> {
			seen.add(viewport.getViewPosition().y);
			// One block to the right is one visible width.
			return viewport.getViewPosition().x == extent;
		});
		// Every polled vertical position must be 0; on failure the message lists them.
		assertTrue(seen.toString(), seen.stream().allMatch(y -> y == 0));
		frame.dispose();
	}
}
