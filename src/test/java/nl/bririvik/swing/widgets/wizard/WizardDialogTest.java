/*
 * Tests WizardDialog, which shows the steps of a WizardModel one at a time with next, previous,
 * finish and cancel buttons. Each Step is a WizardPanel driven by a Controller, whose Answer model
 * makes it valid once given. Moving forward from a step runs the controller's command for that
 * step, which logs its name and index. The tests check that the buttons follow validity, that the
 * header follows each step's text, that a new model takes over the buttons, and that with an
 * executor the commands run in the background while a DialogBlockHandler is told to block.
 */
package nl.bririvik.swing.widgets.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;

import nl.bririvik.command.Command;
import nl.bririvik.command.CommandThreadPoolExecutor;
import nl.bririvik.concurrent.ListenerThread;
import nl.bririvik.controller.AbstractController;
import nl.bririvik.swing.Gui;
import nl.bririvik.swing.decorators.DialogBlockHandler;
import nl.bririvik.swing.widgets.buttonpanel.WizardButtonPanelModel;
import nl.bririvik.swing.widgets.header.DialogHeader;

import org.junit.Test;

public class WizardDialogTest {

	/** What a step asks for: valid once given. */
	static class Answer extends Observable {
		boolean given;

		void give() {
			given = true;
			// java.util.Observable notifies only after setChanged, so observers would miss the
			// change without it.
			setChanged();
			notifyObservers();
		}
	}

	/** Valid when its answer is given; leaving its step logs the step. */
	static class Controller extends AbstractController<Answer> {
		private String name;
		private List<String> log;

		Controller(String name, List<String> log) {
			super(new Answer());
			this.name = name;
			this.log = log;
		}

		/**
		 * The step index is not used; validity is only whether the answer was given.
		 */
		public boolean isValid(int step) {
			return getModel().given;
		}

		/**
		 * Each call makes a new command that logs "name index", for example "first 0".
		 */
		public Command<?> getCommand(int step) {
			return new Command<Boolean>() {
				public Boolean execute() {
					log.add(name + " " + step);
					return true;
				}
			};
		}
	}

	static class Step extends WizardPanel<Answer> {
		private String step;

		Step(String step, Controller controller) {
			super(controller);
			this.step = step;
		}

		public JComponent buildWizardPanel(Answer model) {
			return new JLabel("Question");
		}

		/**
		 * Returns the step name in place of the component's name.
		 */
		public String getName() {
			return step;
		}

		/**
		 * The dialog header shows this text as its description.
		 */
		public String getDialogText() {
			return "Answer " + step;
		}
	}

	@Test
	public void nextPreviousAndFinishFollowTheStepsAndRunTheirCommands() throws Exception {
		List<String> log = new CopyOnWriteArrayList<String>();
		Controller first = new Controller("first", log);
		Controller second = new Controller("second", log);
		WizardModel model = new WizardModel();
		Step one = new Step("one", first);
		Step two = new Step("two", second);
		model.addWizardPanel(one);
		WizardDialog dialog = Gui.show(() -> {
			// With no executor, each command has already run when the click that triggers it
			// returns, as the log checks right after the clicks show.
			WizardDialog wizard = new WizardDialog(new JFrame(), model, null, "Wizard", "", null);
			// a step added before the dialog shows
			model.addWizardPanel(two);
			return wizard;
		});
		WizardButtonPanelModel buttons = (WizardButtonPanelModel) dialog.getButtonPanelModel();
		JEditorPane description = Gui.find(Gui.find(dialog.getContentPane(), DialogHeader.class).get(0), JEditorPane.class).get(0);
		assertEquals("Answer one", description.getText());
		assertTrue(one.isShowing());
		// Next waits for the first answer, and Previous is off on the first step.
		assertFalse(buttons.getNextButton().isEnabled());
		assertFalse(buttons.getPreviousButton().isEnabled());

		first.getModel().give();
		assertTrue(buttons.getNextButton().isEnabled());
		// Finish stays off until the last step is valid.
		assertFalse(buttons.getFinishButton().isEnabled());
		Gui.click(buttons.getNextButton());
		assertEquals(Arrays.asList("first 0"), log);
		assertTrue(two.isShowing());
		assertEquals("Answer two", description.getText());
		assertFalse(buttons.getNextButton().isEnabled());

		// Going back runs no command; the second Next logs "first 0" again.
		Gui.click(buttons.getPreviousButton());
		assertTrue(one.isShowing());
		Gui.click(buttons.getNextButton());
		second.getModel().give();
		assertTrue(buttons.getFinishButton().isEnabled());
		// Finish runs the last step's command with index 1 and disposes the dialog.
		Gui.click(buttons.getFinishButton());
		assertEquals(Arrays.asList("first 0", "first 0", "second 1"), log);
		assertFalse(dialog.isDisplayable());
	}

	@Test
	public void aNewModelTakesOverTheButtons() throws Exception {
		List<String> log = new CopyOnWriteArrayList<String>();
		Controller old = new Controller("old", log);
		old.getModel().give();
		WizardModel oldModel = new WizardModel();
		oldModel.addWizardPanel(new Step("old", old));
		Controller first = new Controller("first", log);
		first.getModel().give();
		WizardModel model = new WizardModel();
		model.addWizardPanel(new Step("one", first));
		Step two = new Step("two", new Controller("second", log));
		model.addWizardPanel(two);
		WizardDialog dialog = Gui.show(() -> {
			WizardDialog wizard = new WizardDialog(new JFrame(), oldModel, null, "Wizard", "", null);
			// The old model's only step is valid, yet after the swap Next runs the new model's
			// first command and shows its second step.
			wizard.setWizardModel(model);
			return wizard;
		});
		Gui.click(((WizardButtonPanelModel) dialog.getButtonPanelModel()).getNextButton());
		assertEquals(Arrays.asList("first 0"), log);
		assertTrue(two.isShowing());
		dialog.dispose();
	}

	@Test
	public void withAnExecutorTheStepsRunInTheBackgroundWhileTheDialogIsBlocked() throws Exception {
		List<String> log = new CopyOnWriteArrayList<String>();
		Controller first = new Controller("first", log);
		first.getModel().give();
		WizardModel model = new WizardModel();
		model.addWizardPanel(new Step("one", first));
		model.addWizardPanel(new Step("two", new Controller("second", log)));
		// A pool with one thread.
		CommandThreadPoolExecutor executor = new CommandThreadPoolExecutor(1);
		WizardDialog dialog = Gui.show(() -> new WizardDialog(new JFrame(), model, executor, "Wizard", "", null));
		List<String> calls = new CopyOnWriteArrayList<String>();
		// The handler records its calls instead of blocking the dialog.
		dialog.setDialogBlockHandler(new DialogBlockHandler(dialog) {
			public void block() {
				calls.add("block");
			}

			public void unBlock(ListenerThread thread) {
				calls.add("unBlock");
			}
		});
		WizardButtonPanelModel buttons = (WizardButtonPanelModel) dialog.getButtonPanelModel();

		Gui.click(buttons.getNextButton());
		// The wait lasts until the dialog is on step 1 and the pool has nothing queued.
		Gui.waitFor(() -> model.getCurrentStep() == 1 && executor.getRunnableQueue().isEmpty());
		assertEquals(Arrays.asList("first 0"), log);
		// each command blocks the dialog as it is handed in and unblocks it when done; the second
		// command may be handed in after the first one has already ended
		assertTrue(calls.toString(), calls.equals(Arrays.asList("block", "block", "unBlock", "unBlock"))
				|| calls.equals(Arrays.asList("block", "unBlock", "block", "unBlock")));

		// While this dialog runs, adding a step is refused, unlike the step added before the
		// dialog showed in the first test.
		assertThrows(IllegalStateException.class, () -> model.addWizardPanel(new Step("three", new Controller("third", log))));
		Gui.click(buttons.getCancelButton());
		assertFalse(dialog.isDisplayable());
	}
}
