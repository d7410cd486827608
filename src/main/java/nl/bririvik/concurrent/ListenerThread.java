package nl.bririvik.concurrent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A thread that tells its <code>ThreadListener</code>s when it starts running and when it
 * ends. The work running in it reports messages and progress through
 * <code>fireMessageUpdate</code> and <code>fireProgressChanged</code>, e.g. on
 * <code>(ListenerThread) Thread.currentThread()</code>.
 */
public class ListenerThread extends Thread {
	/**
	 * Copy-on-write so listeners can be added or removed from any thread, even while firing.
	 */
	private List<ThreadListener> listeners = new CopyOnWriteArrayList<ThreadListener>();
	private ThreadStatus status = ThreadStatus.WAITING;

	/**
	 * @param target the work to run
	 * @param name the name of the thread
	 */
	public ListenerThread(Runnable target, String name) {
		super(target, name);
	}

	public void addThreadListener(ThreadListener listener) {
		listeners.add(listener);
	}

	public void deleteThreadListener(ThreadListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Listeners are called on the thread calling this, normally this thread itself.
	 */
	public void fireMessageUpdate(String message) {
		for (ThreadListener listener : listeners) {
			listener.messageUpdate(message);
		}
	}

	public void fireProgressChanged(int current, int max) {
		for (ThreadListener listener : listeners) {
			listener.progressChanged(current, max);
		}
	}

	private void setStatus(ThreadStatus newStatus) {
		ThreadStatus oldStatus = status;
		status = newStatus;
		for (ThreadListener listener : listeners) {
			listener.statusChanged(oldStatus, newStatus);
		}
	}

	/**
	 * Runs the work, telling the listeners that the thread runs and, afterwards, that it has finished.
	 */
	@Override
	public void run() {
		// Each listener hears WAITING to RUNNING, then RUNNING to FINISHED, even when the work
		// throws. A listener added later misses the first.
		setStatus(ThreadStatus.RUNNING);
		try {
			super.run();
		} finally {
			setStatus(ThreadStatus.FINISHED);
		}
	}
}
