package nl.bririvik.swing.concurrent;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import nl.bririvik.command.FutureCommand;

/**
 * This panel can be used to show a 'queued' operation in a Swing GUI
 * When the operation is running it cannot be canceled or stopped
 * 
 */
public class QueuedOperationDecoratorPanel extends JPanel {
	
	private FutureCommand command;
	private JLabel messageLabel;
	
	public QueuedOperationDecoratorPanel(FutureCommand command) {
		super(new BorderLayout(2,2));
		this.setOpaque(false);
		// Unbounded width, height capped at 40 pixels.
		this.setMaximumSize(new Dimension(Integer.MAX_VALUE, 40));
		this.setBorder(new EmptyBorder(2,2,2,2));
		
		JPanel container = new JPanel(new BorderLayout(2,2));
		container.setOpaque(false);
		container.setBorder(new EmptyBorder(10,5,10,5));
		
		// The text is set once here; this panel does not observe the command, so the text does not
		// change when the command starts.
		messageLabel = new JLabel(command.toString() + " - waiting for other operations to finish...");
		
		container.add(messageLabel, BorderLayout.CENTER);
		
		this.add(container, BorderLayout.CENTER);

		this.command = command;
	}

	
}
