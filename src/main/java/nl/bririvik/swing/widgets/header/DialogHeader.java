package nl.bririvik.swing.widgets.header;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.commons.logging.LogFactory;

/**
 * Panel showing a title, description and icon. Its look comes from the DialogHeaderUI chosen in
 * updateUI.
 */
public class DialogHeader extends JPanel {

	public final static String uiClassID = "DialogHeaderUI";

  private String description;

	private Font descriptionFont;

	private Icon icon;

	private String title;

	private Font titleFont;

	public DialogHeader() {
		super(new BorderLayout());
	}

	/**
	 * Constructor for the DialogHeader object
	 */
	public DialogHeader(final String title, final String description) {
		this(title, description, null);
	}

	/**
	 * Constructor for the DialogHeader object
	 */
	public DialogHeader(final String title, final String description,
			final Icon icon) {
		// The JPanel constructor has already called updateUI. The installed UI listener turns
		// these events into label updates, replacing the placeholder text.
		setTitle(title);
		setDescription(description);
		setIcon(icon);
	}

	/**
	 * Gets the description attribute of the DialogHeader object
	 *
	 * @return The description value
	 */
	public String getDescription() {
		return this.description;
	}

	private Font getDescriptionFont() {
		return this.descriptionFont;
	}

	/**
	 * Gets the icon attribute of the DialogHeader object
	 *
	 * @return The icon value
	 */
	public Icon getIcon() {
		return this.icon;
	}

	/**
	 * Gets the title attribute of the DialogHeader object
	 *
	 * @return The title value
	 */
	public String getTitle() {
		return this.title;
	}

	private Font getTitleFont() {
		return this.titleFont;
	}

  @Override
  public DialogHeaderUI getUI() {
      LogFactory.getLog(DialogHeader.class).debug("retrieving ui class"+ui.getClass().getName());
      return (DialogHeaderUI) ui;
  }

  /**
   * Gets the uIClassID attribute of the DialogHeader object
   *
   * @return The uIClassID value
   */
  @Override
  public String getUIClassID() {
		return uiClassID;
	}

	/**
	 * Sets the description attribute of the DialogHeader object
	 *
	 * @param description
	 *            The new description value
	 */
	public void setDescription(final String description) {
		final String old = getDescription();
		this.description = description;
		// firePropertyChange sends nothing when old and new are equal and non-null, so setting the
		// same text twice does not notify.
		firePropertyChange("description", old, getDescription());
	}

	private void setDescriptionFont(final Font font) {
		final Font old = getDescriptionFont();
		this.descriptionFont = font;
		firePropertyChange("descriptionFont", old, getDescriptionFont());
	}

	@Override
	public void setFont(final Font font) {
		// The font is forwarded to both title and description, and the UI applies each to its own
		// child.
		super.setFont(font);
		setTitleFont(font);
		setDescriptionFont(font);
	}

	/**
	 * Sets the icon attribute of the DialogHeader object
	 *
	 * @param icon
	 *            The new icon value
	 */
	public void setIcon(final Icon icon) {
		final Icon old = getIcon();
		this.icon = icon;
		firePropertyChange("icon", old, getIcon());
	}

	/**
	 * Sets the title attribute of the DialogHeader object
	 *
	 * @param title
	 *            The new title value
	 */
	public void setTitle(final String title) {
		final String old = getTitle();
		this.title = title;
		firePropertyChange("title", old, getTitle());
	}

	private void setTitleFont(final Font font) {
		final Font old = getTitleFont();
		this.titleFont = font;
		firePropertyChange("titleFont", old, getTitleFont());
	}

	@Override
	public void updateUI() {
		// With no UIManager entry the basic look is used. Otherwise the entry's string form must
		// name a DialogHeaderUI class with a public no-arg constructor.
		if (UIManager.get(getUIClassID()) == null) {
			setUI(new BasicDialogHeaderUI());
		} else {
			try {
				// On a lookup or instantiation failure only an error is logged, and setUI is not
				// called.
				final Class uiClass = Class.forName("" + UIManager.get(getUIClassID()));
				setUI((DialogHeaderUI) uiClass.newInstance());
			} catch (final InstantiationException e) {
				LogFactory.getLog(DialogHeader.class).error(
						"Unable to update UI", e);
			} catch (final IllegalAccessException e) {
				LogFactory.getLog(DialogHeader.class).error(
						"Unable to update UI", e);
			} catch (final ClassNotFoundException e) {
				LogFactory.getLog(DialogHeader.class).error(
						"Unable to update UI", e);
			}
		}
	}

}
