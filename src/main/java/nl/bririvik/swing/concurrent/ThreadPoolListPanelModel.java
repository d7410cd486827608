package nl.bririvik.swing.concurrent;

import java.util.Observer;

import nl.bririvik.command.CommandThreadPoolExecutor;
import nl.bririvik.command.FutureCommand;
import nl.bririvik.swing.widgets.listpanel.ListPanelModel;

/**
 * ListPanel Model from a Commandthreadpoolexecuter.
 * 
 */
public class ThreadPoolListPanelModel extends
		ListPanelModel<FutureCommand> implements Observer {

	/**
	 * Create a new ListModel for the supplied executor
	 * 
	 * @param executor
	 */
	public ThreadPoolListPanelModel(CommandThreadPoolExecutor executor) {
		// The list entries are the contents of the executor's runnable queue.
		super(executor.getRunnableQueue());
	}

}
