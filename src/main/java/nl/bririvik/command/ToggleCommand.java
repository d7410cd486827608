package nl.bririvik.command;

/**
 * A <code>Command</code> that switches a state on and off each time it is executed.
 */
public interface ToggleCommand {

	/**
	 * @return <tt>true</tt> when the state is on
	 */
	boolean isSelected();
}
