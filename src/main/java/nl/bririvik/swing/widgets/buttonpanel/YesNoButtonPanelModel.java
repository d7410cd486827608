package nl.bririvik.swing.widgets.buttonpanel;

import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * Model supporting automatically the "Yes" and "No" buttons
 * 
 */
public class YesNoButtonPanelModel
		extends OkButtonPanelModel {
	public static final String NO_BUTTON = "buttonpanelmodel.no";

	public static final String PROPERTY_NO_NAME = "button.no";
	public static final String PROPERTY_YES_NAME = "button.yes";

	/**
	 * Create button model with default yes and no buttons
	 */
	public YesNoButtonPanelModel(ResourceBundle bundle) {
		super(bundle);
		// The Ok button is relabelled Yes but keeps its OK name, so getOKButton returns it. With a
		// bundle, button.ok is read first and must also exist.
		getOKButton().setText(getButtonName(PROPERTY_YES_NAME, "Yes"));

		JButton button = new JButton(getButtonName(PROPERTY_NO_NAME, "No"));
		button.setName(NO_BUTTON);
		addButton(button);
	}

	/**
	 * @return No button
	 */
	public JButton getNoButton() {
		// Search no button
		JButton result = null;
		for (JButton button : buttons) {
			if (NO_BUTTON.equals(button.getName())) {
				result = button;
				break;
			}
		}

		return result;
	}
}
