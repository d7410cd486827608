package nl.bririvik.command;

import nl.bririvik.concurrent.ListenerThread;

/**
 * Something (e.g. a dialog) that is blocked while a command executed on its behalf runs
 * in the background.
 */
public interface Blockable {

	/** The command is queued: block. */
	void block();

	/** The command starts running in <code>thread</code>. */
	void init(ListenerThread thread);

	/** The command that ran in <code>thread</code> has ended, normally or not: unblock. */
	void unBlock(ListenerThread thread);
}
