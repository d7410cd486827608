/*
 * Checks that a command group's actions act like radio buttons. Running one command makes it the
 * group's last active one. The test then expects that command's action to be disabled and the
 * other action enabled.
 */
package nl.bririvik.swing.command;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import nl.bririvik.command.Command;
import nl.bririvik.command.CommandGroup;

import org.junit.Test;

public class CommandActionGroupTest {

	/** A group of two commands, each making itself the active one. */
	public static class Group extends CommandGroup {
		/**
		 * The most recently constructed group, which the commands use to report themselves as
		 * active.
		 */
		static Group instance;

		public Group() {
			instance = this;
		}

		public Class[] getCommands() {
			return new Class[] { First.class, Second.class };
		}
	}

	public static class First extends Command<Boolean> {
		public Boolean execute() {
			Group.instance.setLastActive(getClass());
			return true;
		}
	}

	/**
	 * Inherits execute; there getClass() gives Second, so each class marks itself as the active
	 * one.
	 */
	public static class Second extends First {
	}

	@Test
	public void theLastActiveCommandsActionIsDisabled() {
		SharedActions.setImageLoader(CommandActionTest.IMAGES);
		SharedActions.setProperties(new CommandActionTest.Resources());
		CommandAction[] actions = SharedActions.getGroupFor(Group.class).getActions();
		assertTrue(actions[0].getCommand() instanceof First);

		actions[0].actionPerformed(null);
		assertFalse(actions[0].isEnabled());
		assertTrue(actions[1].isEnabled());
		actions[1].actionPerformed(null);
		assertTrue(actions[0].isEnabled());
		assertFalse(actions[1].isEnabled());
	}
}
