/*
 * Opens an 800 by 600 window that shows an image loaded from a local file, placed in a smooth
 * scroll pane with a scroll indicator decorator attached.
 */
package nl.bririvik.swing.widgets;

import java.awt.BorderLayout;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import nl.bririvik.swing.widgets.scroll.ScrollPaneIndicatorDecorator;
import nl.bririvik.swing.widgets.scroll.SmoothScrollPane;

import org.jdesktop.swingx.JXImagePanel;

public class TestApplication {
	public static void main(final String[] args) {
		// Builds and shows the frame on the Swing event thread, where Swing components are meant
		// to be created.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowFrame();
			}
		});
	}

	private static void createAndShowFrame() {
		final JFrame frame = new JFrame("Scrollpane testApplication");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(800, 600);
		
		final JPanel panel = new JPanel(new BorderLayout());
		final List<String> objects = new ArrayList<String>();
		for (int i = 0; i < 50; i++) {
			final String string = "Object " + i;
			objects.add(string);
		}
		JList list = new JList(objects.toArray());

		JXImagePanel imagePanel = null;
		// If the file path cannot be turned into a URL, the stack trace is printed and imagePanel
		// stays null.
		try {
			imagePanel = new JXImagePanel(new File("c:\\alberteinstein.jpg").toURL());
		} catch (final MalformedURLException e) {
			e.printStackTrace();
		}
		
		final SmoothScrollPane scroll = new SmoothScrollPane(imagePanel);
		// The decorator is built around the scroll pane, and no reference to it is kept.
		new ScrollPaneIndicatorDecorator(scroll);
		panel.add(scroll, BorderLayout.CENTER);
		
		frame.add(panel, BorderLayout.CENTER);
		frame.setVisible(true);
	}
}
