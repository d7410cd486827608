/*
 * Builds and maintains the visible contents of a DialogHeader: a bold title label, a read-only
 * transparent description pane and an icon label, laid out in a grid on a white background with an
 * etched bottom border. installUI reads the header's current title, description and icon, falling
 * back to placeholder text and a UIManager default icon. It adds the children, then attaches a
 * property listener that copies later setter calls onto them. uninstallUI undoes these steps and
 * drops the child references.
 */
package nl.bririvik.swing.widgets.header;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import nl.bririvik.swing.borders.BottomEtchedBorder;

import org.apache.commons.logging.LogFactory;

public class BasicDialogHeaderUI extends DialogHeaderUI {
	/**
	 * Each header gets its own instance, because the UI object holds that header's child
	 * components and listener.
	 */
	public static ComponentUI createUI(final JComponent c) {
		return new BasicDialogHeaderUI();
	}

	protected JEditorPane descriptionPane;

	protected JLabel imagePanel;

	/**
	 * Kept so that uninstallListeners removes the same listener instance that was added.
	 */
	private PropertyChangeListener propertyListener;

	protected JLabel titleLabel;

	/**
	 * Constructor for the BasicDialogHeaderUI object
	 */
	public BasicDialogHeaderUI() {
		super();
	}

	/**
	 * Title sits in row 0 and description in row 1 of column 0, both stretching horizontally. The
	 * icon spans both rows in column 1 with zero x-weight, so it keeps its size at the top-right
	 * while the text column takes the extra width. The description's y-weight of 1.0 gives it any
	 * extra height.
	 */
	protected void installComponents(final DialogHeader header) {
		header.setLayout(new GridBagLayout());
		header.add(this.titleLabel, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(12, 12, 0, 11), 0, 0));
		header.add(this.descriptionPane, new GridBagConstraints(0, 1, 1, 1,
				1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 24, 0, 11), 0, 0));
		header.add(this.imagePanel, new GridBagConstraints(1, 0, 1, 2,
				0.0, 1.0, GridBagConstraints.FIRST_LINE_END, GridBagConstraints.NONE,
				new Insets(12, 0, 11, 11), 0, 0));

		header.setBorder(new BottomEtchedBorder());
	}

	/**
	 * If the image resource is missing, getResource yields null and the ImageIcon constructor
	 * throws NullPointerException; the catch logs this and leaves the UIManager entry untouched.
	 */
	protected void installDefaults(final DialogHeader header) {
		header.setBackground(Color.WHITE);
		try {
			UIManager.put("DialogHeader.defaultIcon", new ImageIcon(
					BasicDialogHeaderUI.class.getResource("bririvik.png")));
		} catch (final NullPointerException npe) {
			LogFactory.getLog(BasicDialogHeaderUI.class).warn(
					"No default icon [bririvik.png] found in library, setting to null");
		}
	}

	protected void installListeners(final DialogHeader header) {
		this.propertyListener = new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				onPropertyChange(header, evt.getPropertyName(), evt
						.getOldValue(), evt.getNewValue());
			}
		};
		header.addPropertyChangeListener(this.propertyListener);
	}

	@Override
	public void installUI(final JComponent c) {
		assert c instanceof DialogHeader;
		final DialogHeader header = (DialogHeader) c;

		// Must come before the icon lookup below, which reads the default icon that this call
		// registers.
		installDefaults(header);

		this.titleLabel = new JLabel(header.getTitle() != null ? header.getTitle() : "Title For Header Goes Here");
		this.titleLabel.setFont(this.titleLabel.getFont().deriveFont(
				Font.BOLD));
		this.descriptionPane = new JEditorPane();
		this.descriptionPane.setEditable(false);
		this.descriptionPane.setOpaque(false);
		this.descriptionPane
				.setText(header.getDescription() != null ? header.getDescription() : "The description for the header goes here.\nAs you can see it my be multiple lines.");

		this.imagePanel = new JLabel();
		this.imagePanel.setIcon(header.getIcon() != null ? header.getIcon() : UIManager
				.getIcon("DialogHeader.defaultIcon"));
		installComponents(header);

		// The listener is added last, once all three children exist for onPropertyChange to
		// update.
		installListeners(header);
	}

	protected void onPropertyChange(final DialogHeader header,
			final String propertyName, final Object oldValue, final Object newValue) {
		// Title and description are read again from the header rather than taken from newValue;
		// the two font cases use newValue cast to Font.
		if ("title".equals(propertyName)) {
			this.titleLabel.setText(header.getTitle());
		} else if ("description".equals(propertyName)) {
			this.descriptionPane.setText(header.getDescription());
		} else if ("icon".equals(propertyName)) {
			// A cleared icon shows the UIManager default instead of an empty label.
			if (newValue == null) {
				this.imagePanel.setIcon(UIManager
						.getIcon("DialogHeader.defaultIcon"));
			} else {
				this.imagePanel.setIcon(header.getIcon());
			}
		} else if ("enabled".equals(propertyName)) {
			final boolean enabled = header.isEnabled();
			this.titleLabel.setEnabled(enabled);
			this.descriptionPane.setEnabled(enabled);
			this.imagePanel.setEnabled(enabled);
		} else if ("titleFont".equals(propertyName)) {
			this.titleLabel.setFont((Font) newValue);
		} else if ("descriptionFont".equals(propertyName)) {
			this.descriptionPane.setFont((Font) newValue);
		}
	}

	@Override
	public void paint(final Graphics g, final JComponent c) {
		// Draws nothing itself: ComponentUI.update fills an opaque header's background before
		// calling paint, and the child components paint themselves.
		assert (c instanceof DialogHeader);
	}

	protected void uninstallComponents(final DialogHeader header) {
		header.remove(this.titleLabel);
		header.remove(this.descriptionPane);
		header.remove(this.imagePanel);
	}

	protected void uninstallDefaults(final DialogHeader header) {
		// Removes the application-wide default-icon entry registered in installDefaults.
		UIManager.put("DialogHeader.defaultIcon", null);
	}

	protected void uninstallListeners(final DialogHeader header) {
		header.removePropertyChangeListener(this.propertyListener);
	}

	@Override
	public void uninstallUI(final JComponent c) {
		assert (c instanceof DialogHeader);
		final DialogHeader header = (DialogHeader) c;

		uninstallDefaults(header);
		uninstallListeners(header);
		uninstallComponents(header);

		// These are cleared only after the listener is removed, so no property change can reach
		// the nulled fields.
		this.titleLabel = null;
		this.descriptionPane = null;
		this.imagePanel = null;
	}
}
