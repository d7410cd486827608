package nl.bririvik.swing.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;

import nl.bririvik.swing.Gui;
import nl.bririvik.swing.command.CommandAction;
import nl.bririvik.swing.widgets.buttonpanel.OkCancelButtonPanelModel;

import org.junit.Test;

public class PrintPreviewDialogTest {
	private static final Color[] PAGES = { Color.RED, Color.GREEN, Color.BLUE };

	/** Three pages, each filled with its own colour. */
	private static final Printable PRINTABLE = (g, format, index) -> {
		if (index >= PAGES.length) {
			return Printable.NO_SUCH_PAGE;
		}
		g.setColor(PAGES[index]);
		g.fillRect(0, 0, (int) format.getWidth(), (int) format.getHeight());
		return Printable.PAGE_EXISTS;
	};

	private static PrintPreviewDialog show() throws Exception {
		return Gui.show(() -> new PrintPreviewDialog(new JFrame(), new PageFormat(), PRINTABLE));
	}

	@Test
	public void previewsEveryPageAndOkPrintsThenCloses() throws Exception {
		PrintPreviewDialog dialog = show();
		List<PagePreview> previews = Gui.find(dialog.getContentPane(), PagePreview.class);
		assertEquals(PAGES.length, previews.size());
		for (int i = 0; i < PAGES.length; i++) {
			PagePreview preview = previews.get(i);
			BufferedImage shot = new BufferedImage(preview.getWidth(), preview.getHeight(), BufferedImage.TYPE_INT_RGB);
			Gui.edt(() -> {
				preview.paint(shot.getGraphics());
				return null;
			});
			assertEquals(PAGES[i].getRGB(), shot.getRGB(shot.getWidth() / 2, shot.getHeight() / 2));
		}

		// Ok runs the print command (whose printer dialog is the JDK's), then the dispose command
		CommandAction ok = (CommandAction) ((OkCancelButtonPanelModel) dialog.getButtonPanelModel()).getOKButton().getAction();
		assertEquals("Ok", ok.getValue(Action.NAME));
		assertEquals(2, ok.getCommandCount());
		assertEquals("PrintCommand", ok.getCommand(0).toString());
		Gui.edt(() -> ok.getCommand(1).execute());
		assertFalse(dialog.isDisplayable());
	}

	@Test
	public void cancelCloses() throws Exception {
		PrintPreviewDialog dialog = show();
		Gui.click(((OkCancelButtonPanelModel) dialog.getButtonPanelModel()).getCancelButton());
		assertFalse(dialog.isDisplayable());
	}
}
