package nl.bririvik.swing.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nl.bririvik.swing.decorators.Dialog;
import nl.bririvik.swing.decorators.DialogPanel;
import nl.bririvik.swing.utils.SwingFactory;
import nl.bririvik.swing.widgets.buttonpanel.ButtonPanelModel;

import org.apache.commons.logging.LogFactory;

/**
 * A preview Panel capable of showing some rendered preview. This class decorates an instance of the
 * {@link Printable} interface and renders each of its pages using the given page format.
 * 
 */
public class PrintPreviewPanel extends JPanel implements
		DialogPanel {

	private PageFormat pageFormat;
	private Printable printable;
	/**
	 * Preview size as a percentage of the page size.
	 */
	private int scale = 25;

	/**
	 * Create a preview panel for the given page format
	 * 
	 * @param pageFormat paper page format
	 * @param printable Renderer
	 */
	public PrintPreviewPanel(PageFormat pageFormat, Printable printable) {
		super(new BorderLayout(5, 5));
		this.pageFormat = pageFormat;
		this.printable = printable;

		try {
			// A PrinterException on any page replaces the whole preview with a text label.
			add(buildPreviewPanel(printable, pageFormat), BorderLayout.CENTER);
		} catch (PrinterException e) {
			LogFactory.getLog(this.getClass()).error("Unable to create print preview", e);
			// Without a constraint, BorderLayout places the label in the center.
			add(new JLabel("Unable to show print preview"));
		}
	}

	/**
	 * Decorate 'format' panel in order to deal with multiple pages in viewer
	 * 
	 * @param printable {@link Printable} instance
	 * @param format
	 *            Page format to use
	 * @return Decorated component
	 * @throws PrinterException
	 *             Rendering component failed
	 */
	private JComponent buildPreviewPanel(Printable printable, PageFormat format)
			throws PrinterException {
		PageContainer container = new PageContainer();

		// Page sizes are in points of 1/72 inch, and the cast drops fractions.
		int pageWidth = (int) format.getWidth();
		int pageHeight = (int) format.getHeight();

		// Thumbnail size. An A4 page of 595 x 842 points gives 148 x 210 at 25 percent, with
		// integer division rounding down.
		int w = pageWidth * scale / 100;
		int h = pageHeight * scale / 100;

		// Render image
		int pageIndex = 0;
		// Pages are rendered from index 0 until the printable reports a page that does not exist.
		// Zero pages leave the container empty.
		do {
			// Create buffer image
			BufferedImage img = new BufferedImage(pageWidth, pageHeight, BufferedImage.TYPE_INT_RGB);

			// Render page
			Graphics g = img.getGraphics();
			// A new TYPE_INT_RGB image starts black, so the page is cleared to white first.
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, pageWidth, pageHeight);

			int result = printable.print(g, format, pageIndex);
			// Disposed before the check so the graphics of the final, non-existent page are
			// released too.
			g.dispose();
			if (result != Printable.PAGE_EXISTS) {
				// That's it
				break;
			}

			// The image holds the full page, and PagePreview receives the scaled size.
			PagePreview preview = new PagePreview(w, h, img);
			container.add(preview);

			pageIndex++;
		} while (true);

		return SwingFactory.createScrollPane(container);
	}

	/**
	 * @return the pageFormat
	 */
	public PageFormat getPageFormat() {
		return pageFormat;
	}

	/**
	 * @return The {@link Printable} instance
	 */
	public Printable getPrintable() {
		return printable;
	}

	/**
	 * @see nl.bririvik.swing.decorators.DialogPanel#initialize(nl.bririvik.swing.widgets.buttonpanel.ButtonPanelModel,
	 *      nl.bririvik.swing.decorators.Dialog)
	 */
	@Override
	public void initialize(ButtonPanelModel buttons, Dialog dialog) {
		// Nothing to do
	}
}
