/*
 * Runs one scenario for both CommandCheckBox and CommandToggleButton. The control takes its
 * mnemonic and its enabled and selected states from a ToggleCommand, and follows that command when
 * it runs elsewhere. It also runs the command once for each change of selection made on the
 * control.
 */
package nl.bririvik.swing.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.event.ChangeEvent;

import nl.bririvik.command.Command;
import nl.bririvik.command.ToggleCommand;

import org.junit.Test;

public class CommandToggleTest {

	/** Switches its state on each execution. */
	static class Toggle extends Command<Boolean> implements ToggleCommand {
		boolean selected;
		boolean enabled = true;
		int runs;

		public Boolean execute() {
			runs++;
			// Notifies after flipping, so observers read the new state through isSelected.
			selected = !selected;
			setChanged();
			notifyObservers();
			return selected;
		}

		public boolean isSelected() {
			return selected;
		}

		public boolean isEnabled() {
			return enabled;
		}
	}

	private void checkFollowsAndRunsItsCommand(Function<Action, AbstractButton> buttonFor) {
		Toggle toggle = new Toggle();
		toggle.enabled = false;
		AbstractButton button = buttonFor.apply(new CommandAction(toggle, new CommandActionTest.Resources(), null));
		assertEquals(KeyEvent.VK_T, button.getMnemonic());
		assertFalse(button.isEnabled());
		assertFalse(button.isSelected());

		// switched on elsewhere: the control follows and repaints
		List<ChangeEvent> repaints = new ArrayList<ChangeEvent>();
		button.getModel().addChangeListener(repaints::add);
		toggle.enabled = true;
		// Executed directly rather than through the button, to show that the control follows a
		// change made elsewhere and fires a change event on its model.
		toggle.execute();
		assertTrue(button.isEnabled());
		assertTrue(button.isSelected());
		assertTrue(button.getModel().isSelected());
		assertFalse(repaints.isEmpty());

		// Selecting an already selected control must not run the command: runs stays at 1 from the
		// direct execution above. Deselecting and clicking then each run it once.
		button.setSelected(true);
		assertEquals(1, toggle.runs);
		button.setSelected(false);
		assertEquals(2, toggle.runs);
		assertFalse(button.isSelected());
		button.doClick();
		assertEquals(3, toggle.runs);
		assertTrue(button.isSelected());

		repaints.clear();
		toggle.execute();
		assertFalse(button.isSelected());
		assertFalse(repaints.isEmpty());

		toggle.enabled = false;
		toggle.execute();
		assertFalse(button.isEnabled());
	}

	@Test
	public void checkBoxFollowsAndRunsItsToggleCommand() {
		checkFollowsAndRunsItsCommand(CommandCheckBox::new);
	}

	@Test
	public void toggleButtonFollowsAndRunsItsToggleCommand() {
		checkFollowsAndRunsItsCommand(CommandToggleButton::new);
	}
}
