package nl.bririvik.concurrent;

/**
 * The states a <code>ListenerThread</code> passes through.
 */
public enum ThreadStatus {
	/**
	 * Passed through in this order only, each once.
	 */
	WAITING, RUNNING, FINISHED
}
