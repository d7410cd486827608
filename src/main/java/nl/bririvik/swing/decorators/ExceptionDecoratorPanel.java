package nl.bririvik.swing.decorators;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.AttributedString;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import nl.bririvik.command.Command;
import nl.bririvik.command.CommandExecutionException;
import nl.bririvik.command.ToggleCommand;
import nl.bririvik.swing.command.CommandAction;
import nl.bririvik.swing.utils.SwingFactory;
import nl.bririvik.swing.widgets.buttonpanel.ButtonPanelModel;

/**
 * A panel that can display a <code>Throwable</code> to the user in a readable way.
 * This throwable is shown in a textarea.
 * 
 */
public class ExceptionDecoratorPanel extends JPanel implements
		DialogPanel, Printable {

	private JComponent stackTracePanel;
	private boolean showStackTrace;
	private Throwable throwable;
	
	/**
	 * Create the text area showing the reason at the top 
	 * 
	 * @param aMessage The message to be displayed
	 * @return the Component representing this message
	 */
	private JComponent buildMessagePanel(String aMessage) {
		JTextArea text = new JTextArea();
		// A null message is shown as "unspecified reason".
		text.setText((aMessage!=null?aMessage:"unspecified reason"));
		text.setEditable(false);
		// Focusable although not editable, so the user can select and copy the text.
		text.setFocusable(true);
		text.setWrapStyleWord(true);
		text.setLineWrap(true);
	
		return text;
	}
		
	/**
	 * Constructs a string representation of the stacktrace of 'throwable'
	 * if a cause also exists this stack trace is added to the original stacktrace
	 * 
	 * @param throwable the exception for which a stackstrace is build.
	 * @return a string representation of the stacktrace
	 */
	private String getStackString(Throwable throwable) {
		// Walks the cause chain: each throwable gives a "CAUSE:" line followed by one "at" line
		// per frame, and blocks are separated by a blank line. An exception with one cause gives
		// two blocks.
		StringBuffer buf = new StringBuffer();
		while (throwable != null) {
			if (buf.length()>0) {
				buf.append("\n\n");
			}
		    StackTraceElement[] stE = throwable.getStackTrace(); 
		    buf.append("CAUSE:"+throwable);
		    for (int i = 0; i < stE.length; i++) {
		    	StackTraceElement element = stE[i];
		    	buf.append("\nat " + element.toString());
			}
		    throwable = throwable.getCause();
		}
		return buf.toString();
	}
	/**
	 * Create the text area showing the stacktrace of the supplied throwable 
	 * 
	 * @param throwable The throwable whose stacktrace is displayed
	 * @return the Component representing this stacktrace
	 */
	private JComponent buildStackTracePanel(Throwable throwable) {
		JTextArea text = new JTextArea(getStackString(throwable));
		text.setEditable(false);
		text.setFocusable(true);
		text.setWrapStyleWord(true);
		text.setLineWrap(true);
		return text;
	}

	/**
	 * 
	 * @param t the throwable to display
	 */
	public ExceptionDecoratorPanel(Throwable t) {
		super(new BorderLayout(5, 5));
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		throwable = t;
		// t must not be null; its message and stack trace are read immediately.
		JComponent msgText = buildMessagePanel(t.getMessage());
		
		JScrollPane scroll = SwingFactory.createScrollPane(msgText);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setPreferredSize(new Dimension(450, 75));
		scroll.setBorder(new LineBorder(UIManager.getColor("controlShadow")));
		
		add(scroll, BorderLayout.NORTH);
		
		// The stack trace and its buttons are only offered when the throwable has frames;
		// setShowStackTrace can change this before initialize runs.
		showStackTrace = (t.getStackTrace()!=null && t.getStackTrace().length>0);
		
		if (showStackTrace) {
			JComponent msgStack = buildStackTracePanel(t);
			
			JScrollPane stackScroll = SwingFactory.createScrollPane(msgStack);
			stackScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			stackScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			stackScroll.setPreferredSize(new Dimension(450, 300));
			stackScroll.setBorder(new LineBorder(UIManager.getColor("controlShadow")));
			
			stackTracePanel = stackScroll;
			// Hidden at first; the Details button toggles it.
			stackScroll.setVisible(false);
			add(stackScroll, BorderLayout.CENTER);
		}
	}

	/**
	 * Set whether the stacktrace related buttons are added in <code>initialize</code>
	 * 
	 * @param b true if the stacktrace should be offered
	 */
	public void setShowStackTrace(boolean b) {
		// If set to true when the constructor found no frames, stackTracePanel stays null and the
		// Details command reports itself disabled.
		showStackTrace = b;
	}

	/* (non-Javadoc)
	 * @see nl.bririvik.swing.decorators.DialogPanel#initialize(nl.bririvik.swing.widgets.buttonpanel.ButtonPanelModel, nl.bririvik.swing.decorators.Dialog)
	 */
	public void initialize(ButtonPanelModel buttons, Dialog dialog) {
		// Held in a final local so the anonymous action can hand this panel to the print job.
		final Printable printPanel = this;
		if (showStackTrace) {
			JButton print = new JButton(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					PrinterJob printJob = PrinterJob.getPrinterJob();
					PageFormat format = printJob.defaultPage();
					format.setOrientation(PageFormat.PORTRAIT);
					printJob.setPrintable(printPanel, format);
					if (printJob.printDialog()) {
						try {
							printJob.print();
						} catch (PrinterException pEx) {
							// The print error is shown without stack-trace buttons, so this nested
							// dialog does not offer printing again.
							ExceptionDecoratorPanel panel = new ExceptionDecoratorPanel(pEx);
							panel.setShowStackTrace(false);
							Dialog error = new Dialog(dialog, panel, "Unable to print", "", null, null);
							error.pack();
							error.setVisible(true);
						}
					}
				}
			});
			print.setText("Print...");
			// Print and Details take the first two positions in the button model.
			buttons.addButtonAt(0, print);

			JButton details = new JButton(new CommandAction(new OpenCloseExceptionPanel(stackTracePanel, dialog)));
			details.setText("Details");
			buttons.addButtonAt(1, details);
		}
	}

	public boolean validateInput() {
		return true;
	}

	public void finish(int type) {
		// Nothing to cleanup
	}

	/**
	 * Toggles the visibility of a component and repacks the dialog.
	 * 
	 */
	private class OpenCloseExceptionPanel extends Command<Boolean> implements ToggleCommand {
		
		private JComponent component;
		private JDialog dialog;
		/**
		 * @param c
		 * @param dialog
		 */
		public OpenCloseExceptionPanel(JComponent c, Dialog dialog) {
			component = c;
			this.dialog = dialog;
		}

		public boolean isEnabled() {
			return (component != null);
		}


		public Boolean execute() throws CommandExecutionException {
			if (isEnabled()) {
				// Toggle, then repack so the dialog resizes to the new content; observers are told
				// so a toggle button can refresh its selected state.
				component.setVisible(!component.isVisible());
				dialog.pack();
				setChanged();
				notifyObservers();
				return true;
			}
			return false;
		}
		

		public boolean isSelected() {
			return component.isVisible();
		}

	}

	/* (non-Javadoc)
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
	    // Java 2D printing uses 72 units per inch, so the quarter-inch margins below are 18 units.
	    final double POINTS_PER_INCH = 72.0;	    

		Graphics2D g2d = (Graphics2D) graphics;		
	    g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
	    g2d.setPaint(Color.black);
	    	    
		String text = getStackString(throwable);
	    Point2D.Double pen = new Point2D.Double(POINTS_PER_INCH*0.25, POINTS_PER_INCH*0.25); // one quarter inch in from each corner
	    // For example, an imageable width of 468 units leaves 432 for text.
	    double width = pageFormat.getImageableWidth() - 2*pen.x;                              // the printable width between those margins
	    double bottom = pageFormat.getImageableHeight() - pen.y;

	    AttributedString paragraphText = new AttributedString(text);
	    paragraphText.addAttribute(TextAttribute.FONT, new Font("Arial", Font.PLAIN, 10));
	    
	    // Identity transform, with antialiasing and fractional metrics enabled.
	    LineBreakMeasurer lineBreaker = new LineBreakMeasurer(
	      paragraphText.getIterator(), new FontRenderContext(null,true,true));

	    Vector lines = new Vector();
	    BitSet paragraphEnds = new BitSet();
	    TextLayout layout;
	    // Breaks the text into lines no wider than the margins; end is the position just past the
	    // next newline, or the text end, so no line crosses a newline.
	    while (lineBreaker.getPosition() < text.length()) {
	      // each newline ends a paragraph, whose last line is not justified
	      int end = text.indexOf('\n', lineBreaker.getPosition()) + 1;
	      end = (end > 0 ? end : text.length());
	      lines.add(lineBreaker.nextLayout((float) width, end, false));
	      // A line that reaches end closes its paragraph and is not justified; the other lines are
	      // stretched to the full width.
	      paragraphEnds.set(lines.size() - 1, lineBreaker.getPosition() == end);
	    }
	    
	    // the lines run on to the next page where they pass the bottom margin
	    int page = 0;
	    // Every call lays out the whole text again and draws only the lines that fall on
	    // pageIndex, so page breaks are the same on each call.
	    for (int i = 0; i < lines.size(); i++) {
	      layout = (TextLayout) lines.get(i);
	      TextLayout justifyLayout;
	      if (!paragraphEnds.get(i)) {
	        justifyLayout = layout.getJustifiedLayout((float) width);
	      } else {
	        justifyLayout = layout;
	      }
	      // A line that would pass the bottom margin starts the next page at the top margin.
	      if (pen.y + justifyLayout.getAscent() + justifyLayout.getDescent() > bottom) {
	        page++;
	        pen.y = POINTS_PER_INCH*0.25;
	      }
	      pen.y += justifyLayout.getAscent();
	      if (page == pageIndex) {
	        justifyLayout.draw(g2d, (float) pen.x, (float) pen.y);
	      }
	      pen.y += justifyLayout.getDescent() + justifyLayout.getLeading();
	    }
	    
	    // For example, if the text fills pages 0 and 1, a call with pageIndex 2 returns
	    // NO_SUCH_PAGE, which ends the job.
	    return (pageIndex > page ? Printable.NO_SUCH_PAGE : Printable.PAGE_EXISTS);
	}
}
