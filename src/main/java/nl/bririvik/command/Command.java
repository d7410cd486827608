package nl.bririvik.command;

import java.util.Observable;

/**
 * A unit of work, executed directly or through a <code>CommandThreadPoolExecutor</code>.
 * A subclass tells its observers of a change (enabled state, name) with
 * <code>setChanged()</code> and <code>notifyObservers()</code>.
 *
 * @param <T> the type of the result of <code>execute()</code>
 */
public abstract class Command<T> extends Observable {

	/**
	 * Performs the work of this command.
	 *
	 * @return the result of the work
	 * @throws CommandExecutionException when the work fails
	 */
	public abstract T execute() throws CommandExecutionException;

	/**
	 * @return <tt>true</tt> when the command may be executed; always, unless a subclass says otherwise
	 */
	public boolean isEnabled() {
		// Callers read this each time; a subclass that changes the answer notifies its observers.
		return true;
	}

	/**
	 * The command string: <cc>name</cc> or <cc>name:arg1:arg2</cc>. Its name is the key
	 * under which the properties of the command are found (<cc>name.Name</cc>, ...).
	 *
	 * @return the simple name of the class, unless a subclass gives another
	 */
	@Override
	public String toString() {
		// A class Save gives "Save"; a subclass may return "Save:all:files", whose name part
		// "Save" keys the properties.
		return getClass().getSimpleName();
	}
}
