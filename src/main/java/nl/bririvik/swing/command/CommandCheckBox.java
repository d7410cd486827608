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
		if (action instanceof CommandAction) {
			if (((CommandAction)action).getCommand() instanceof ToggleCommand) {
				toggleCommand = (ToggleCommand) ((CommandAction)action).getCommand();
			}
		}
		// The model reads selection and enabled state from the toggle command when there is one.
		setModel(new CommandToggleButtonModel());
		// Re-applied after swapping the model so the new model gets the action's settings.
		configurePropertiesFromAction(action);
	}

	public boolean isSelected() {
		return toggleCommand == null ? super.isSelected() : toggleCommand.isSelected();
	}

	public void setSelected(boolean selected) {
		// With a toggle command the state changes by executing it once, and only when the
		// requested state differs.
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

	    /**
	     * Enables or disables the check box. Disabling also clears the armed and pressed state.
	     * Always tells the listeners, so that the check box repaints the toggle command's state.
	     *
	     * @param b  true enables the check box, false disables it
	     */
	    public void setEnabled(boolean b) {
			if (b) {
				stateMask |= ENABLED;
			} else {
				stateMask &= ~ENABLED;
				stateMask &= ~ARMED;
				stateMask &= ~PRESSED;
			}
			fireStateChanged();
		}

	    /**
	     * Returns whether the toggle command is enabled.
	     */
		public boolean isEnabled() {
			// Reads the command's enabled state, ignoring the stored mask.
			return toggleCommand == null ? super.isEnabled() : ((Command)toggleCommand).isEnabled();
		}
	}
}
