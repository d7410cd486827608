package nl.bririvik.swing.concurrent;

import javax.swing.event.ListSelectionEvent;

import nl.bririvik.command.CommandThreadPoolExecutor;
import nl.bririvik.command.FutureCommand;
import nl.bririvik.swing.widgets.listpanel.ListPanel;
import nl.bririvik.swing.widgets.listpanel.ListPanelDecorator;

/**
 * ListPanel implementation for Commands running in a Commandthreadpoolexecuter. The visual
 * representation can be set with ListPaneldecorators.  
 * 
 */
public class ThreadPoolListPanel extends ListPanel<FutureCommand> {

	public ThreadPoolListPanel(CommandThreadPoolExecutor executor) {
		super(new ThreadPoolListPanelModel(executor));
	}


	/**
	 * Each entry gets a new decorator whatever its index; the decorator registers itself as an
	 * observer of the command in initDecorator.
	 */
	public ListPanelDecorator<FutureCommand> buildListPanelDecorator(int index, FutureCommand object) {
		return new FutureCommandListPanelDecorator(object);
	}


	/**
	 * Selection changes have no effect on this panel.
	 */
	public void valueChanged(ListSelectionEvent e) {
		
	}


}
