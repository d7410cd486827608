/*
 * Shows a ListenerThread's name beside a small progress bar, sized for a status bar. The panel
 * registers itself as a listener in its constructor, so updates reach it from then on. Progress
 * callbacks may come from any thread and are applied on the event dispatch thread; message and
 * status callbacks are ignored.
 */
package nl.bririvik.swing.concurrent;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import nl.bririvik.concurrent.ListenerThread;
import nl.bririvik.concurrent.ThreadListener;
import nl.bririvik.concurrent.ThreadStatus;

/**
 * Compact panel for a status bar showing the name and progress of a ListenerThread.
 */
public class ListenerThreadDecoratorStatusbarPanel extends JPanel implements
		ThreadListener {

	private ListenerThread thread;
	private JLabel title;
	private JProgressBar progressbar;
	
	public ListenerThreadDecoratorStatusbarPanel(final ListenerThread thread) {
		super(new BorderLayout(2,2));
		setOpaque(false);
		setBorder(new EmptyBorder(1,1,1,1));
		
		JPanel container = new JPanel(new BorderLayout(2,2));
		container.setOpaque(false);
		container.setBorder(new EmptyBorder(1,1,1,1));
		
		title = new JLabel(thread.getName());
		// Holds the name at least 250 pixels wide while keeping its natural height.
		title.setMinimumSize(new Dimension(250, title.getPreferredSize().height));
		progressbar = new JProgressBar();
		// Minimum, preferred and maximum are all 50x10, which fixes the bar's size in the EAST
		// slot.
		progressbar.setMaximumSize(new Dimension(50, 10));
		progressbar.setPreferredSize(new Dimension(50, 10));
		progressbar.setMinimumSize(new Dimension(50, 10));
		
		container.add(title, BorderLayout.CENTER);
		container.add(progressbar, BorderLayout.EAST);
		
		this.add(container, BorderLayout.CENTER);

		this.thread = thread;
		// Registration comes last, so no callback can arrive before the label and bar exist.
		this.thread.addThreadListener(this);
	}

	/* (non-Javadoc)
	 * @see nl.bririvik.concurrent.ThreadListener#messageUpdate(java.lang.String)
	 */
	public void messageUpdate(final String message) {
		
	}

	/* (non-Javadoc)
	 * @see nl.bririvik.concurrent.ThreadListener#progressChanged(int, int)
	 */
	public void progressChanged(final int current, final int max) {
		if (SwingUtilities.isEventDispatchThread()) {
			// The maximum is set before the value because the bar clamps the value to the current
			// maximum: with an old maximum of 5, the update "7 of 10" would show 5 if the order
			// were reversed.
			progressbar.setMaximum(max);
			progressbar.setValue(current);
		} else {
			// When called off the event dispatch thread, the update is queued to run there later.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					progressbar.setMaximum(max);
					progressbar.setValue(current);
				}
				
			});
		}
	}

	/* (non-Javadoc)
	 * @see nl.bririvik.concurrent.ThreadListener#statusChanged(nl.bririvik.concurrent.ThreadStatus, nl.bririvik.concurrent.ThreadStatus)
	 */
	public void statusChanged(ThreadStatus oldStatus, ThreadStatus newStatus) {
		
	}

}
