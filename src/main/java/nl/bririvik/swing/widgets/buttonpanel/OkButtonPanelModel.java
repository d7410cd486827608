package nl.bririvik.swing.widgets.buttonpanel;

import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * Default model supporting an "Ok" button
 * 
 */
public class OkButtonPanelModel extends ButtonPanelModel {
	public static final String OK_BUTTON = "buttonpanelmodel.ok";
	public static final String PROPERTY_OK_NAME = "button.ok";

	protected ResourceBundle bundle;

	/**
	 * Create button model with given buttons
	 * 
	 * @param bundle
	 *            Resource bundle
	 */
	public OkButtonPanelModel(ResourceBundle bundle) {
		super();
		this.bundle = bundle;

		JButton button = new JButton(getButtonName(PROPERTY_OK_NAME, "Ok"));
		// The component name is the key getOKButton searches for, while the text may be localized.
		button.setName(OK_BUTTON);
		addButton(button);
	}

	/**
	 * Obtain button name from the bundle using the actual name or the given default name
	 * 
	 * @param name
	 *            Key to use for obtain localized button name
	 * @param defaultValue
	 *            Default value when no bundle is set
	 * 
	 * @return Real or default button name
	 */
	protected String getButtonName(String name, String defaultValue) {
		String result = defaultValue;
		// With a bundle the default is not used, and a missing key throws
		// MissingResourceException.
		if (bundle != null) {
			result = bundle.getString(name);
		}
		return result;
	}

	/**
	 * @return OK button
	 */
	public JButton getOKButton() {
		// Search ok button
		JButton result = null;
		for (JButton button : buttons) {
			if (OK_BUTTON.equals(button.getName())) {
				result = button;
				break;
			}
		}
		// null when no button carries the OK name.
		return result;
	}
}
