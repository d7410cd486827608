package nl.bririvik.swing.widgets.buttonpanel;

import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * Model supporting automatically the "Yes" , "No" and "Cancel" button
 * 
 */
public class YesNoCancelButtonPanelModel
		extends YesNoButtonPanelModel {
	/**
	 * Same value as the cancel name in the Ok/Cancel and wizard models.
	 */
	public static final String CANCEL_BUTTON = "buttonpanelmodel.cancel";
	public static final String PROPERTY_CANCEL_NAME = "button.cancel";

	/**
	 * Create button model with default yes, no and cancel buttons
	 */
	public YesNoCancelButtonPanelModel(ResourceBundle bundle) {
		super(bundle);

		// Order becomes Yes, No, Cancel.
		JButton button = new JButton(getButtonName(PROPERTY_CANCEL_NAME, "Cancel"));
		button.setName(CANCEL_BUTTON);
		addButton(button);
	}

	/**
	 * @return Cancel button
	 */
	public JButton getCancelButton() {
		// Search cancel button
		JButton result = null;
		for (JButton button : buttons) {
			if (CANCEL_BUTTON.equals(button.getName())) {
				result = button;
				break;
			}
		}

		return result;
	}
}
