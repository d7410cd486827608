package nl.bririvik.swing.decorators;

import nl.bririvik.concurrent.ListenerThread;
import nl.bririvik.concurrent.ThreadListener;
import nl.bririvik.concurrent.ThreadStatus;

import org.apache.commons.logging.LogFactory;

/**
 * This standard dialogblockhandler doesnt actually do anything, except listen to
 * the thread in <code>init()</code> and remove itself from the thread in <code>unBlock()</code>
 * 
 */
public class DialogBlockHandler implements ThreadListener {

	protected Dialog dialog;
	/**
	 * Create a new DialogBlockHandler (should be extended)
	 * 
	 * @param dialog
	 */
	public DialogBlockHandler(Dialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * The base behaviour only logs; subclasses override it to actually block the dialog.
	 */
	public void block() {
		LogFactory.getLog(DialogBlockHandler.class).debug("block called");
	}

	public void init(ListenerThread thread) {
		LogFactory.getLog(DialogBlockHandler.class).debug("init called");
		// Every init must be matched by an unBlock with the same thread, or this handler stays
		// registered and keeps receiving callbacks.
		thread.addThreadListener(this);
	}

	public void unBlock(ListenerThread thread) {
		LogFactory.getLog(DialogBlockHandler.class).debug("unblock called");
		thread.deleteThreadListener(this);
	}

	/* (non-Javadoc)
	 * @see nl.bririvik.concurrent.ThreadListener#messageUpdate(java.lang.String)
	 */
	public void messageUpdate(String message) {
		LogFactory.getLog(DialogBlockHandler.class).debug("messageUpdate["+message+"]");
	}

	/* (non-Javadoc)
	 * @see nl.bririvik.concurrent.ThreadListener#progressChanged(int, int)
	 */
	public void progressChanged(int current, int max) {
		LogFactory.getLog(DialogBlockHandler.class).debug("processChanged["+current+" of "+max+"]");
		
	}

	/* (non-Javadoc)
	 * @see nl.bririvik.concurrent.ThreadListener#statusChanged(nl.bririvik.concurrent.ThreadStatus, nl.bririvik.concurrent.ThreadStatus)
	 */
	public void statusChanged(ThreadStatus oldStatus, ThreadStatus newStatus) {
		LogFactory.getLog(Dialog.class).debug("DialogBlockHandler.statuschanged["+oldStatus+" to "+newStatus+"]");
	}

}
