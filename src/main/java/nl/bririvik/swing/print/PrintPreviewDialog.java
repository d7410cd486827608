package nl.bririvik.swing.print;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

import nl.bririvik.command.Command;
import nl.bririvik.command.CommandExecutionException;
import nl.bririvik.swing.command.CommandAction;
import nl.bririvik.swing.decorators.Dialog;
import nl.bririvik.swing.decorators.ExceptionDecoratorPanel;
import nl.bririvik.swing.widgets.buttonpanel.ButtonPanelModel;
import nl.bririvik.swing.widgets.buttonpanel.OkCancelButtonPanelModel;

import org.apache.commons.logging.LogFactory;

/**
 * Special {@link Dialog} implementation which uses a {@link PrintPreviewPanel} as main component
 * and show Ok and chancel buttons. The Ok button prints the document and closes the dialog while
 * the cancel button only closes the dialog.
 * 
 */
public class PrintPreviewDialog extends Dialog {
	/**
	 * Action which cancels the change and disposes the dialog
	 */
	private class CancelAction extends AbstractAction {
	
		/**
		 * Dialog to dispose. buildButtonPanelModel passes its dialog argument here, which need not
		 * be the enclosing PrintPreviewDialog.
		 */
		private Dialog dialog;
		/**
		 * Constructor
		 * @param name
		 * @param dialog
		 */
		public CancelAction(String name, Dialog dialog) {
			// The name becomes the button text once this action is set on a button, so callers
			// pass the current label to keep it.
			super(name);
			this.dialog=dialog;
		}
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			dialog.dispose();
			dialog=null;
		}
	
	
	}

	/**
	 * A command which disposes the given dialog.
	 * 
	 */
	private class DisposeCommand extends Command<Boolean> {
		private Dialog dialog;
	
		/**
		 * Create dispose command with the given dialog
		 * 
		 * @param dialog
		 *            Dialog to work on
		 */
		public DisposeCommand(Dialog dialog) {
			super();
			this.dialog = dialog;
		}
	
		/**
		 * @see nl.bririvik.command.Command#execute()
		 */
		@Override
		public Boolean execute() {
			// Disposes the dialog handed in, which is the one passed to buildButtonPanelModel.
			dialog.dispose();
			dialog = null;
			return true;
		}
	}

	/**
	 * A command which print the {@link Printable} using an {@link PrinterJob}. The command requests
	 * the user to confirm the printing using a print dialog and then prints the object.
	 * 
	 */
	private class PrintCommand extends Command<Boolean> {
		private Printable printable;
		private PageFormat pageFormat;
	
		/**
		 * Construct print command
		 * 
		 * @param printable
		 *            {@link Printable} component
		 * @param pageFormat
		 *            the page format to print with
		 */
		public PrintCommand(Printable printable, PageFormat pageFormat) {
			super();
			this.printable = printable;
			this.pageFormat = pageFormat;
		}
	
		/**
		 * @see nl.bririvik.command.Command#execute()
		 */
		@Override
		public Boolean execute() throws CommandExecutionException {
			boolean result = false;
	
			// A new job for each execution, so every print starts with its own print dialog.
			PrinterJob printJob = PrinterJob.getPrinterJob();
	
			printJob.setPrintable(printable, pageFormat);
			// printDialog returns false when the user cancels. Then nothing is printed and the
			// result stays false.
			if (printJob.printDialog()) {
				try {
					printJob.print();
					result = true;
				} catch (PrinterException pEx) {
					// A print failure is logged and shown, not rethrown, so execute returns false
					// instead of throwing.
					LogFactory.getLog(this.getClass()).error("Unable to print", pEx);
					// tell the user before the preview closes
					ExceptionDecoratorPanel panel = new ExceptionDecoratorPanel(pEx);
					panel.setShowStackTrace(false);
					Dialog error = new Dialog(PrintPreviewDialog.this, panel, "Unable to print", "", null, null);
					// The error dialog is modal and owned by this preview, so setVisible blocks
					// until the user closes it.
					error.setModal(true);
					error.pack();
					error.setVisible(true);
				}
			}
	
			return result;
		}
	}

	/**
	 * Create a dialog with the given parent and page format
	 *
	 * @param owner owner of the dialog
	 * @param pageFormat  page format to use
	 * @param printable {@link Printable} object for preview
	 */
	public PrintPreviewDialog(Frame owner, PageFormat pageFormat, Printable printable) {
		// Both constructors wrap the printable in a PrintPreviewPanel. The cast in
		// buildButtonPanelModel relies on that.
		super(owner, new PrintPreviewPanel(pageFormat, printable), "Print preview", "", null, null);
	}
	/**
	 * Create a dialog with the given parent and page format
	 *
	 * @param owner owner of the dialog
	 * @param pageFormat  page format to use
	 * @param printable {@link Printable} object for preview
	 */
	public PrintPreviewDialog(java.awt.Dialog owner, PageFormat pageFormat, Printable printable) {
		super(owner, new PrintPreviewPanel(pageFormat, printable), "Print preview", "", null, null);
	}

	/**
	 * @see nl.bririvik.swing.decorators.Dialog#buildButtonPanelModel(nl.bririvik.swing.decorators.Dialog,
	 *      java.util.ResourceBundle)
	 */
	@Override
	protected ButtonPanelModel buildButtonPanelModel(Dialog dialog, ResourceBundle bundle) {
		OkCancelButtonPanelModel model = new OkCancelButtonPanelModel(bundle);

		JButton okButton = model.getOKButton();
		JButton cancelButton = model.getCancelButton();

		// Replace cancel button action with close dialog action
		cancelButton.setAction(new CancelAction(cancelButton.getText(), dialog));

		// Holds because both constructors pass a PrintPreviewPanel as the decorated component.
		PrintPreviewPanel panel = (PrintPreviewPanel) dialog.getDecoratedComponent();
		// Printing uses the panel's own printable and page format, the same ones the preview
		// rendered.
		CommandAction action = new CommandAction(new PrintCommand(panel.getPrintable(), panel.getPageFormat()));

		// Close the dialog (after printing)
		action
				.addCommand(new DisposeCommand(dialog));

		// setAction copies the action's NAME onto the button, so the localized Ok text is put on
		// the action first.
		action.putValue(Action.NAME, okButton.getText());
		okButton.setAction(action);

		return model;
	}
}
