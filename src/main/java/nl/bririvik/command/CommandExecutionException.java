package nl.bririvik.command;

/**
 * Thrown by a <code>Command</code> whose work failed.
 */
public class CommandExecutionException extends Exception {

	/**
	 * @param message why the command failed
	 */
	public CommandExecutionException(String message) {
		// Carries only a message; no cause is chained.
		super(message);
	}
}
