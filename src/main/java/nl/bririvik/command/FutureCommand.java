package nl.bririvik.command;

import java.util.Observable;

import nl.bririvik.concurrent.ListenerThread;

import org.apache.commons.logging.LogFactory;

/**
 * A command handed to a <code>CommandThreadPoolExecutor</code>. It runs in a
 * <code>ListenerThread</code> of its own, named after the command. As that thread
 * starts, the observers are notified with the argument "futurecommand.start".
 */
public class FutureCommand extends Observable implements Runnable {
	private String name;
	private Command command;
	private Blockable blockable;
	private CommandThreadPoolExecutor executor;
	private ListenerThread thread;

	FutureCommand(String name, Command command, Blockable blockable, CommandThreadPoolExecutor executor) {
		this.name = name;
		this.command = command;
		this.blockable = blockable;
		this.executor = executor;
		// The thread exists from construction, so a blockable or observer can attach listeners
		// before it starts.
		thread = new ListenerThread(this, name);
	}

	/**
	 * @return the thread the command runs in
	 */
	public ListenerThread getThread() {
		return thread;
	}

	/**
	 * Tells the observers and the blockable that the thread starts, then starts it.
	 */
	void start() {
		// Observers and blockable hear of the start on the thread calling start(), before the new
		// thread runs.
		setChanged();
		notifyObservers("futurecommand.start");
		if (blockable != null) {
			blockable.init(thread);
		}
		thread.start();
	}

	/**
	 * Executes the command; a failure is logged. Afterwards the blockable is unblocked
	 * and the executor told that this command has ended.
	 */
	public void run() {
		try {
			command.execute();
		} catch (Exception e) {
			LogFactory.getLog(FutureCommand.class).error("Command [" + name + "] failed", e);
		} finally {
			if (blockable != null) {
				blockable.unBlock(thread);
			}
			executor.finished(this);
		}
	}

	/**
	 * @return the name of the command
	 */
	@Override
	public String toString() {
		return name;
	}
}
