package nl.bririvik.swing.command;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

import nl.bririvik.command.Command;
import nl.bririvik.command.CommandExecutionException;
import nl.bririvik.command.ToggleCommand;

public class CommandCheckBox extends JCheckBox {
	protected ToggleCommand toggleCommand;

	public	CommandCheckBox(Action action) {
		super(action);
		setModel(new CommandToggleButtonModel());
		if (action instanceof CommandAction) {
			if (((CommandAction)action).getCommand() instanceof ToggleCommand) {
				toggleCommand = (ToggleCommand) ((CommandAction)action).getCommand();
			}
		}
	}

	public boolean isSelected() {
		return toggleCommand == null ? super.isSelected() : toggleCommand.isSelected();
	}

	public void setSelected(boolean selected) {
		if (selected != isSelected()) {
			if (toggleCommand == null) {
				super.setSelected(selected);
			}
			else {
				try {
					((Command)toggleCommand).execute();
				} catch (CommandExecutionException ceee) {
					ceee.printStackTrace();
				}
			}
		}
	}

	private class CommandToggleButtonModel extends JToggleButton.ToggleButtonModel {
		public boolean isSelected() {
			return toggleCommand == null ? super.isSelected() : toggleCommand.isSelected();
		}
	}
}
