package nl.bririvik.concurrent;

/**
 * Listens to the messages, progress and status of a <code>ListenerThread</code>.
 */
public interface ThreadListener {

	/** The work in the thread reports a message. */
	void messageUpdate(String message);

	/** The work in the thread reports having done <code>current</code> of <code>max</code>. */
	void progressChanged(int current, int max);

	/** The thread went from <code>oldStatus</code> to <code>newStatus</code>. */
	void statusChanged(ThreadStatus oldStatus, ThreadStatus newStatus);
}
