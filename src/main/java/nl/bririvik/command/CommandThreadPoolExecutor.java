package nl.bririvik.command;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import nl.bririvik.collections.ObservableCollection;

/**
 * Executes commands in the background, at most <code>poolSize</code> at once; the
 * others wait in the order they were handed in.
 */
public class CommandThreadPoolExecutor {
	private int poolSize;
	private int running;
	/**
	 * Guarded by this, as is running; runnableQueue has its own lock.
	 */
	private LinkedList<FutureCommand> waiting = new LinkedList<FutureCommand>();
	private ObservableCollection<FutureCommand> runnableQueue = new ObservableCollection<FutureCommand>();

	/**
	 * @param poolSize the number of commands that may run at once
	 */
	public CommandThreadPoolExecutor(int poolSize) {
		this.poolSize = poolSize;
	}

	/**
	 * Queues the command to be executed in a thread named <code>name</code>.
	 *
	 * @param name name of the command and its thread
	 * @param command the command to execute
	 * @param blockable blocked while the command waits and runs, may be <tt>null</tt>
	 * @return the queued command
	 */
	public FutureCommand execute(String name, Command command, Blockable blockable) {
		FutureCommand future = new FutureCommand(name, command, blockable, this);
		if (blockable != null) {
			blockable.block();
		}
		// Added to the observed queue before it can start, so observers never hear of its removal
		// before its addition.
		runnableQueue.add(future);
		synchronized (this) {
			waiting.add(future);
		}
		// With pool size 1 and one command running, this one stays waiting until finished() frees
		// the slot.
		startWaiting();
		return future;
	}

	/**
	 * The commands waiting or running. Observers of this collection are told of each
	 * addition and removal.
	 */
	public ObservableCollection<FutureCommand> getRunnableQueue() {
		return runnableQueue;
	}

	/**
	 * Called by a FutureCommand whose command has ended.
	 */
	void finished(FutureCommand future) {
		// Removed before the slot is freed, so observers hear of this removal before the next
		// command starts.
		runnableQueue.remove(future);
		synchronized (this) {
			running--;
		}
		startWaiting();
	}

	private void startWaiting() {
		List<FutureCommand> toStart = new ArrayList<FutureCommand>();
		// Commands are taken under the lock but started outside it, so observers and blockables
		// run without holding it. With poolSize 0 or less nothing ever starts.
		synchronized (this) {
			while (running < poolSize && !waiting.isEmpty()) {
				running++;
				toStart.add(waiting.removeFirst());
			}
		}
		for (FutureCommand future : toStart) {
			future.start();
		}
	}
}
