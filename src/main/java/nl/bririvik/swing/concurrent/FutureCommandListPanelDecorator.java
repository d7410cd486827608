package nl.bririvik.swing.concurrent;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import nl.bririvik.command.FutureCommand;
import nl.bririvik.concurrent.ThreadListener;
import nl.bririvik.concurrent.ThreadStatus;
import nl.bririvik.swing.widgets.listpanel.ListPanelDecorator;

/**
 * 
 * A decorator that can be inserted into a ListPanel that represents a FutureCommand.
 * Note that this class implements the Observer interface and must be added to the
 * supplied FutureCommand that is being decorated. The class puts itself
 * as a ThreadListener in the FutureCommand's thread to receive progress updates.
 * 
 */
public class FutureCommandListPanelDecorator extends ListPanelDecorator<FutureCommand> implements Observer, ThreadListener {
	/**
	 * The listener callbacks read this field when they run, so they rely on buildDecorator having
	 * created it first.
	 */
	private JLabel label;

	/* This Runnable is used to update the Swing GUI*/
	private class SetLabelText implements Runnable {
		private JLabel toChange;
		private String newText;
		
		public SetLabelText(JLabel label, String newText) {
			toChange = label;
			this.newText = newText;
		}

		public void run() {
			toChange.setText(newText);
		}
	}

	private class SetPanelState implements Runnable {
		private JLabel toChange;
		
		public SetPanelState(JLabel label) {
			toChange = label;
		}

		public void run() {
			// Shown on every status change whatever newStatus is, and it replaces any message or
			// progress text on the label.
			toChange.setText(getObject()+"[Running..]");
		}
	}

	private class UpdateProgress implements Runnable {
		private JLabel toChange;
		private int current;
		private int total;
		
		public UpdateProgress(JLabel label, int current, int total) {
			toChange = label;
			this.current = current;
			this.total = total;
		}

		public void run() {
			// For example, current 3 and total 10 give the command text followed by "[Running..][3
			// of 10]".
			toChange.setText(getObject()+"[Running..]["+current+" of "+total+"]");
		}
	}

	public FutureCommandListPanelDecorator(FutureCommand cmd) {
		super(cmd);
	}

	public void buildDecorator(FutureCommand object) {
		label = new JLabel(object.toString());
		add(label);
	}
	
	public void initDecorator(FutureCommand object) {
		object.addObserver(this);
	}

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {
		// Only notifications from the decorated command are acted on.
		if (o == getObject()) {
			if ("futurecommand.start".equals(arg)) {
				// The thread listener is attached only once the command reports
				// "futurecommand.start", so messages and progress reach the label only after that.
				getObject().getThread().addThreadListener(this);
			}
		}		
	}

	public void messageUpdate(final String message) {
		Runnable messageUpdate = new SetLabelText(label, message);
		// Callbacks may come from the worker thread; the label is only changed on the event
		// dispatch thread, so other callers queue the change with invokeLater.
		if (SwingUtilities.isEventDispatchThread()) {
			messageUpdate.run();
		} else {
			SwingUtilities.invokeLater(messageUpdate);
		}
		
	}

	public void progressChanged(final int current, final int max) {
		Runnable updateProgress = new UpdateProgress(label, current, max);
		if (SwingUtilities.isEventDispatchThread()) {
			updateProgress.run();
		} else {
			SwingUtilities.invokeLater(updateProgress);
		}
	}

	public void statusChanged(ThreadStatus oldStatus, ThreadStatus newStatus) {
		Runnable setPanelState = new SetPanelState(label);
			if (SwingUtilities.isEventDispatchThread()) {
				setPanelState.run();
			} else {
				SwingUtilities.invokeLater(setPanelState);
			}
	}

}
