/*
 * PRINTABLE draws three pages, each filled with its own colour, and records the orientation of
 * every page it renders. The first test shows a landscape PrintPreviewDialog and checks that there
 * is one PagePreview per page, showing that page's colour. It then clicks Ok, finds the Print
 * button of the JDK's printer dialog and lets it print to MemoryPrinter. MemoryPrinter offers a
 * stream service that writes PostScript into memory. The test finally checks that printing used
 * landscape pages, that PostScript was written and that the preview closed. The second test shows
 * that Cancel closes the dialog.
 */
package nl.bririvik.swing.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import nl.bririvik.swing.Gui;
import nl.bririvik.swing.command.CommandAction;
import nl.bririvik.swing.widgets.buttonpanel.OkCancelButtonPanelModel;

import org.junit.Test;

public class PrintPreviewDialogTest {
	/**
	 * The length of this array is the page count: 3, so index 3 and beyond report no page.
	 */
	private static final Color[] PAGES = { Color.RED, Color.GREEN, Color.BLUE };

	/** The orientations of the pages that PRINTABLE rendered, in order. */
	private static final List<Integer> ORIENTATIONS = new CopyOnWriteArrayList<Integer>();

	/** Three pages, each filled with its own colour. */
	private static final Printable PRINTABLE = (g, format, index) -> {
		// Returning NO_SUCH_PAGE here is what ends both the previews and the printing.
		if (index >= PAGES.length) {
			return Printable.NO_SUCH_PAGE;
		}
		// Recorded for every page rendered, so the test can tell whether printing used the
		// previewed format.
		ORIENTATIONS.add(format.getOrientation());
		g.setColor(PAGES[index]);
		// The whole paper is filled, so the centre of each preview shows the page's colour.
		g.fillRect(0, 0, (int) format.getWidth(), (int) format.getHeight());
		return Printable.PAGE_EXISTS;
	};

	/** This machine's printer: PostScript written to memory. */
	static class MemoryPrinter extends PrintServiceLookup {
		/**
		 * Receives the PostScript that the stream service writes.
		 */
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		/**
		 * The first stream factory that can turn a Pageable into PostScript; indexing with 0
		 * throws if there is none.
		 */
		PrintService service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
				DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(out);

		/**
		 * Every query, whatever the flavor and attributes, gets the single memory service.
		 */
		public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
			return getPrintServices();
		}

		public PrintService[] getPrintServices() {
			return new PrintService[] { service };
		}

		/**
		 * No multi-document services are offered.
		 */
		public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
			return new MultiDocPrintService[0];
		}

		/**
		 * As the default service, it is the one the printer dialog is set to.
		 */
		public PrintService getDefaultPrintService() {
			return service;
		}
	}

	private static PrintPreviewDialog show() throws Exception {
		PageFormat landscape = new PageFormat();
		landscape.setOrientation(PageFormat.LANDSCAPE);
		return Gui.show(() -> new PrintPreviewDialog(new JFrame(), landscape, PRINTABLE));
	}

	@Test
	public void previewsEveryPageAndOkPrintsThenCloses() throws Exception {
		PrintPreviewDialog dialog = show();
		List<PagePreview> previews = Gui.find(dialog.getContentPane(), PagePreview.class);
		assertEquals(PAGES.length, previews.size());
		for (int i = 0; i < PAGES.length; i++) {
			PagePreview preview = previews.get(i);
			// The preview is painted into an image of its own size on the event thread, and its
			// centre pixel must be the page's colour.
			BufferedImage shot = new BufferedImage(preview.getWidth(), preview.getHeight(), BufferedImage.TYPE_INT_RGB);
			Gui.edt(() -> {
				preview.paint(shot.getGraphics());
				return null;
			});
			assertEquals(PAGES[i].getRGB(), shot.getRGB(shot.getWidth() / 2, shot.getHeight() / 2));
		}

		// Ok runs the print command (whose printer dialog is the JDK's), then the dispose command
		JButton okButton = ((OkCancelButtonPanelModel) dialog.getButtonPanelModel()).getOKButton();
		// Ok carries a CommandAction with two commands; the first is the print command.
		CommandAction ok = (CommandAction) okButton.getAction();
		assertEquals("Ok", ok.getValue(Action.NAME));
		assertEquals(2, ok.getCommandCount());
		assertEquals("PrintCommand", ok.getCommand(0).toString());
		MemoryPrinter printer = new MemoryPrinter();
		// Registered before the click, so the printer dialog finds the memory printer.
		PrintServiceLookup.registerServiceProvider(printer);
		// Drops the orientations recorded while previewing, so only pages rendered for printing
		// are checked.
		ORIENTATIONS.clear();
		// Clicked later because the print command opens a modal printer dialog that would block
		// this thread.
		SwingUtilities.invokeLater(okButton::doClick);
		List<JButton> print = new CopyOnWriteArrayList<JButton>();
		// Looks for a showing JDialog other than the preview that has a Print button; the isEmpty
		// check stops adding buttons once one is found.
		Gui.waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (print.isEmpty() && window.isShowing() && window instanceof JDialog && window != dialog) {
					Gui.find(((JDialog) window).getContentPane(), JButton.class).stream().filter(b -> "Print".equals(b.getText())).forEach(print::add);
				}
			}
			return !print.isEmpty();
		});
		Gui.click(print.get(0));
		// After printing, the dispose command closes the preview.
		Gui.waitFor(() -> !dialog.isDisplayable());
		// printed on the previewed page format
		assertFalse(ORIENTATIONS.isEmpty());
		assertTrue(ORIENTATIONS.stream().allMatch(o -> o == PageFormat.LANDSCAPE));
		// A PostScript stream starts with %!PS, so this shows the job reached the memory printer.
		assertTrue(printer.out.toString().startsWith("%!PS"));
	}

	@Test
	public void cancelCloses() throws Exception {
		PrintPreviewDialog dialog = show();
		// Cancel disposes the preview without printing.
		Gui.click(((OkCancelButtonPanelModel) dialog.getButtonPanelModel()).getCancelButton());
		assertFalse(dialog.isDisplayable());
	}
}
