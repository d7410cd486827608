package nl.bririvik.swing.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.Action;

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
		AbstractButton button = buttonFor.apply(new CommandAction(toggle));
		assertFalse(button.isSelected());
		toggle.selected = true;
		assertTrue(button.isSelected());
		assertTrue(button.getModel().isSelected());

		button.setSelected(true);
		assertEquals(0, toggle.runs);
		button.setSelected(false);
		assertEquals(1, toggle.runs);
		assertFalse(button.isSelected());
		button.doClick();
		assertEquals(2, toggle.runs);
		assertTrue(button.isSelected());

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
