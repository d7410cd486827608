package nl.bririvik.command;

import java.util.Observable;

/**
 * A group of <code>Command</code> classes of which one was made active last, as with
 * radio buttons. Observers are told when the last active command changes.
 */
public abstract class CommandGroup extends Observable {

	/**
	 * Null until setLastActive is first called.
	 */
	private Class lastActive;

	/**
	 * @return the <code>Command</code> classes of this group
	 */
	public abstract Class[] getCommands();

	/**
	 * @return the class of the command made active last, <tt>null</tt> when none was
	 */
	public Class lastActive() {
		return lastActive;
	}

	/**
	 * Records the command class made active last and notifies the observers.
	 *
	 * @param klass the class of the command made active
	 */
	public void setLastActive(Class klass) {
		// Observers are notified even when klass equals the previous one, and get klass as
		// argument.
		lastActive = klass;
		setChanged();
		notifyObservers(klass);
	}
}
