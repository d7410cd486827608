/*
 * Checks that a Dialog wraps a body with a header and a button panel, hands the body its button
 * model and itself, and closes when Ok is clicked. The second test passes a Dialog as the
 * Blockable of an executor and records the calls that reach its DialogBlockHandler. These calls
 * come in order: block, init, any messages fired by the command, then unBlock.
 */
package nl.bririvik.swing.decorators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nl.bririvik.command.Command;
import nl.bririvik.command.CommandThreadPoolExecutor;
import nl.bririvik.concurrent.ListenerThread;
import nl.bririvik.swing.Gui;
import nl.bririvik.swing.widgets.buttonpanel.ButtonPanel;
import nl.bririvik.swing.widgets.buttonpanel.ButtonPanelModel;
import nl.bririvik.swing.widgets.header.DialogHeader;

import org.junit.Test;

public class DialogTest {

	/** A body that keeps what it is initialized with. */
	static class Body extends JPanel implements DialogPanel {
		ButtonPanelModel buttons;
		Dialog dialog;

		/**
		 * The dialog calls this while it is being built, so the test can compare identities right
		 * after construction.
		 */
		public void initialize(ButtonPanelModel buttons, Dialog dialog) {
			this.buttons = buttons;
			this.dialog = dialog;
		}
	}

	@Test
	public void dialogShowsHeaderBodyAndAnOkButtonThatClosesIt() throws Exception {
		Body body = new Body();
		// With both trailing arguments null, the dialog ends up with a single Ok button, as
		// checked below.
		Dialog dialog = Gui.show(() -> new Dialog(new JFrame(), body, "Title", "Description", null, null));
		assertSame(dialog, body.dialog);
		assertSame(dialog.getButtonPanelModel(), body.buttons);
		assertSame(body, dialog.getDecoratedComponent());

		DialogHeader header = Gui.find(dialog.getContentPane(), DialogHeader.class).get(0);
		assertEquals("Title", Gui.find(header, JLabel.class).get(0).getText());
		assertEquals("Description", Gui.find(header, JEditorPane.class).get(0).getText());
		List<JButton> buttons = Gui.find(Gui.find(dialog.getContentPane(), ButtonPanel.class).get(0), JButton.class);
		assertEquals(1, buttons.size());
		assertEquals("Ok", buttons.get(0).getText());

		// A dialog that has been disposed is no longer displayable, which is how the close is
		// observed.
		Gui.click(buttons.get(0));
		assertFalse(dialog.isDisplayable());
	}

	@Test
	public void asBlockableTheDialogHandsOnToItsBlockHandler() throws Exception {
		Dialog dialog = new Dialog(new JFrame(), new JPanel(), "Title", "", null, null);
		List<String> calls = new CopyOnWriteArrayList<String>();
		// init and unBlock call super so the handler still does its own work, while block and
		// messageUpdate only record.
		dialog.setDialogBlockHandler(new DialogBlockHandler(dialog) {
			public void block() {
				calls.add("block");
			}

			public void init(ListenerThread thread) {
				calls.add("init " + thread.getName());
				super.init(thread);
			}

			public void messageUpdate(String message) {
				calls.add("message " + message);
			}

			public void unBlock(ListenerThread thread) {
				calls.add("unBlock " + thread.getName());
				super.unBlock(thread);
			}
		});
		CommandThreadPoolExecutor executor = new CommandThreadPoolExecutor(1);
		executor.execute("work", new Command<Boolean>() {
			// The message is fired on the pool thread while the command runs, so it reaches
			// messageUpdate between init and unBlock.
			public Boolean execute() {
				((ListenerThread) Thread.currentThread()).fireMessageUpdate("busy");
				return true;
			}
		}, dialog);
		// The queue empties only after the command has finished and the dialog has been unblocked.
		Gui.waitFor(() -> executor.getRunnableQueue().isEmpty());
		assertEquals(Arrays.asList("block", "init work", "message busy", "unBlock work"), calls);
	}
}
