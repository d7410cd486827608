/*
 * Wraps a CommandGroup as shared CommandActions, one per command class it lists, and observes the
 * group so that after each change the action for the last active command is disabled and the
 * others enabled.
 */
package nl.bririvik.swing.command;

import java.util.Observable;
import java.util.Observer;

import nl.bririvik.command.CommandGroup;

public class CommandActionGroup implements Observer {

	CommandAction [] commandActions;

	public CommandActionGroup(CommandGroup group) {
		Class [] commandKlasses = group.getCommands();
		commandActions = new CommandAction [commandKlasses.length];
		for (int i=0 ; i<commandKlasses.length ; i++) {
			commandActions[i] = SharedActions.getActionFor(commandKlasses[i]);
		}
		group.addObserver(this);
	}

	public CommandAction [] getActions() {
		return commandActions;
	}

	public void update(Observable o, Object arg) {
		System.out.println("Update: " + o);
		if (o instanceof CommandGroup) {
			CommandGroup group = (CommandGroup)o;
			Class lastActive = group.lastActive();
			for (int i=0 ; i<commandActions.length ; i++) {
				// Compares the first command's class; with lastActive B, B's action is disabled
				// and A's enabled.
				commandActions[i].setEnabled(lastActive != commandActions[i].getCommand().getClass());
			}
		}
	}
}
