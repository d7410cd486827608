package nl.bririvik.swing.concurrent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import nl.bririvik.concurrent.ListenerThread;
import nl.bririvik.concurrent.ThreadListener;
import nl.bririvik.concurrent.ThreadStatus;

/**
 * This class is a helper class that can be added as an GUI element representing
 * a ListenerThread. It offers an easy way to see the progress made, the 
 * messages sent in the progress and the possibility to cancel the running
 * process.
 * 
 */
public class ListenerThreadDecoratorPanel extends JPanel implements ThreadListener {

	private ListenerThread thread;
	private JLabel title;
	private JLabel messageLabel;
	private JProgressBar progressbar;
	
	/**
	 * Create a new Panel for the supplied Thread
	 * 
	 * @param thread The thread to be represented by this class.
	 */
	public ListenerThreadDecoratorPanel(final ListenerThread thread) {
		super(new BorderLayout(2,2));
		this.setOpaque(false);
		// Width is unbounded but height is capped at 60 pixels, so a layout that honours maximum
		// size does not stretch the panel vertically.
		this.setMaximumSize(new Dimension(Integer.MAX_VALUE, 60));
		this.setBorder(new EmptyBorder(2,2,2,2));
		
		JPanel container = new JPanel(new BorderLayout(2,2));
		container.setOpaque(false);
		container.setBorder(new EmptyBorder(5,5,5,5));
		
		title = new JLabel(thread.getName());
		// Bold variant of the panel's current font, keeping its family and size.
		title.setFont(new Font(getFont().getName(), Font.BOLD, getFont().getSize()));
		// A single space rather than an empty string, so the label keeps a line's height before
		// the first message arrives.
		messageLabel = new JLabel(" ");
		progressbar = new JProgressBar();
		
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		buttonPanel.setBackground(Color.RED);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1;
		gbc.weighty = 1;
		
		JButton cancelAction = new JButton("Cancel");
		cancelAction.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Cancel only interrupts the thread; whether the work actually stops depends on
				// how the thread responds to interruption.
				thread.interrupt();
			}
			
		});
		buttonPanel.add(cancelAction, gbc);
		
		container.add(title, BorderLayout.NORTH);
		container.add(progressbar, BorderLayout.CENTER);
		container.add(buttonPanel, BorderLayout.EAST);
		container.add(messageLabel, BorderLayout.SOUTH);
		
		this.add(container, BorderLayout.CENTER);

		this.thread = thread;
		// Registered last, after every field the callbacks use has been set.
		this.thread.addThreadListener(this);
	}
	
	/* (non-Javadoc)
	 * @see nl.bririvik.concurrent.ThreadListener#messageUpdate(java.lang.String)
	 */
	public void messageUpdate(final String message) {
		// Callbacks may arrive off the event dispatch thread; the label is only touched on it.
		if (SwingUtilities.isEventDispatchThread()) {
			messageLabel.setText(message);
		} else {
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					messageLabel.setText(message);
				}
				
			});
		}
	}

	/* (non-Javadoc)
	 * @see nl.bririvik.concurrent.ThreadListener#progressChanged(int, int)
	 */
	public void progressChanged(final int current, final int max) {
		if (SwingUtilities.isEventDispatchThread()) {
			// Maximum before value: JProgressBar clamps the value to the current range, so with an
			// old maximum of 100, a new maximum of 200 and current 150, the reverse order would
			// show 100.
			progressbar.setMaximum(max);
			progressbar.setValue(current);
		} else {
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
