package nl.bririvik.swing.decorators;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;

import nl.bririvik.command.Blockable;
import nl.bririvik.concurrent.ListenerThread;
import nl.bririvik.swing.layout.ButtonPanelLayout;
import nl.bririvik.swing.widgets.buttonpanel.ButtonPanel;
import nl.bririvik.swing.widgets.buttonpanel.ButtonPanelModel;
import nl.bririvik.swing.widgets.buttonpanel.OkButtonPanelModel;
import nl.bririvik.swing.widgets.header.DialogHeader;

import org.apache.commons.logging.LogFactory;

/**
 * Simple implementation of a Dialog which shows the body panel in it's Center and some 
 * header information at the top. The dialog uses the <code>ButtonPanel</code> to 
 * determine which buttons should be displayed at the bottom.
 * 
 */
public class Dialog extends JDialog implements Blockable {
	private DialogHeader header;
	private ButtonPanel buttonPanel;
	private ResourceBundle resourceBundle;
	private DialogBlockHandler dialogBlockHandler;
	private JComponent decoratedComponent;

	/**
	 * Action that executes an ok action, which means that the window is closed.
	 */
	public class OkAction extends AbstractAction {
		private Dialog dialog;
		
		/**
		 * @param name
		 * @param target
		 */
		public OkAction(String name, Dialog target) {
			super(name);
			dialog = target;
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) { 
			dialog.dispose();
		}
	}
	/**
	 * Create a new Dialog, which uses the default values from the <code>ResourceBundle</code>
	 * 
	 * @param owner
	 * @param decoratedComponent
	 * @param title
	 * @param description
	 * @param icon
	 * @param bundle
	 */
	public Dialog(java.awt.Dialog owner, JComponent decoratedComponent, String title, String description, Icon icon, ResourceBundle bundle) {
		super(owner);
		buildDialog(decoratedComponent, title, description, icon, bundle);
	}
	
	/**
	 * Create a new Dialog, which uses the default values from the <code>ResourceBundle</code>
	 * 
	 * @param owner
	 * @param decoratedComponent
	 * @param title
	 * @param description
	 * @param icon
	 * @param bundle
	 */
	public Dialog(Frame owner, JComponent decoratedComponent, String title, String description, Icon icon, ResourceBundle bundle) {
		super(owner);
		buildDialog(decoratedComponent, title, description, icon, bundle);
	}
	
	
	protected void buildDialog(JComponent decoratedComponent, String title, String description, Icon icon, ResourceBundle bundle) {
		resourceBundle = bundle;
		// Built through an overridable factory method, so subclasses can supply their own handler;
		// it may later be replaced or set to null.
		dialogBlockHandler = buildDialogBlockHandler(this);
		// The header must exist before setTitle, setDescription and setIcon run below, because
		// they all write to it.
		header = new DialogHeader(title, description, icon);
		this.decoratedComponent = decoratedComponent;
		// The button model also comes from an overridable factory method, so subclasses can supply
		// other buttons.
		buttonPanel = new ButtonPanel(ButtonPanelLayout.Orientation.HORIZONTAL, buildButtonPanelModel(this, resourceBundle), 100);
		
		setTitle(title);
		setDescription(description);
		setIcon(icon);
		setLayout(new BorderLayout());
		
		add(header, BorderLayout.NORTH);
		this.add(decoratedComponent, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
		
		// The body is initialized last, so it sees the finished button model and dialog and can
		// add its own buttons or listeners.
		if (decoratedComponent instanceof DialogPanel) {
			((DialogPanel)decoratedComponent).initialize(getButtonPanelModel(), this);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Dialog#setTitle(java.lang.String)
	 */
	public void setTitle(String title) {
		super.setTitle(title);
		// Keeps the window title and the header title the same.
		header.setTitle(title);
	}
	
	protected DialogBlockHandler buildDialogBlockHandler(Dialog dialog) {
		return new DialogBlockHandler(dialog);
	}
	
	protected ButtonPanelModel buildButtonPanelModel(Dialog dialog, ResourceBundle bundle) {
		OkButtonPanelModel model = new OkButtonPanelModel(bundle);
		JButton okButton = model.getOKButton();
		// setAction replaces the button text with the action's name, so the current text is passed
		// on to keep the label taken from the bundle.
		okButton.setAction(new OkAction(okButton.getText(), dialog));
		return model;
	}
	
	public void setDialogBlockHandler(DialogBlockHandler newHandler) {
		LogFactory.getLog(Dialog.class).debug("Setting dialogblocker to: "+newHandler);
		dialogBlockHandler = newHandler;
	}
	
	public JComponent getDecoratedComponent() {
		return decoratedComponent;
	}
	
	/**
	 * Set a new description to be shown on the Dialog header panel.
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		header.setDescription(description);
	}

	/**
	 * Set the icon to show on the Dialog header panel.
	 * 
	 * @param icon
	 */
	public void setIcon(Icon icon) {
		header.setIcon(icon);
	}
	
	/**
	 * Returns the used <code>ButtonPanelModel</code> 
	 * 
	 * @return current used model
	 */
	public ButtonPanelModel getButtonPanelModel() {
		return buttonPanel.getModel();
	}
	
	/** 
	 * Set a new <code>ButtonPanelModel</code> for this button panel
	 * 
	 * @param newModel
	 */
	public void setButtonPanelModel(ButtonPanelModel newModel) {
		buttonPanel.setButtonPanelModel(newModel);
	}
	
	/* (non-Javadoc)
	 * @see nl.bririvik.command.Blockable#block()
	 */
	public void block() {
		LogFactory.getLog(Dialog.class).debug("Block called");
		// With a null handler, block, init and unBlock do nothing beyond logging.
		if (dialogBlockHandler != null) {
			dialogBlockHandler.block();
		}
	}

	/* (non-Javadoc)
	 * @see nl.bririvik.command.Blockable#init(nl.bririvik.concurrent.ListenerThread)
	 */
	public void init(ListenerThread thread) {
		LogFactory.getLog(Dialog.class).debug("Init called with thread: "+thread);
		if (dialogBlockHandler != null) {
			dialogBlockHandler.init(thread);
		}
	}

	/* (non-Javadoc)
	 * @see nl.bririvik.command.Blockable#unBlock(nl.bririvik.concurrent.ListenerThread)
	 */
	public void unBlock(ListenerThread thread) {
		LogFactory.getLog(Dialog.class).debug("Unblock called with thread: "+thread);
		if (dialogBlockHandler != null) {
			dialogBlockHandler.unBlock(thread);
		}
	}

}
