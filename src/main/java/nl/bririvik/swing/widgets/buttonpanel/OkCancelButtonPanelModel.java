package nl.bririvik.swing.widgets.buttonpanel;

import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * Default model supporting an "Ok" and "Cancel" button
 * 
 */
public class OkCancelButtonPanelModel extends OkButtonPanelModel {
    /**
     * Same value as the cancel name in the wizard and yes/no/cancel models.
     */
    public static final String CANCEL_BUTTON = "buttonpanelmodel.cancel";
    public static final String PROPERTY_CANCEL_NAME = "button.cancel";

    /**
     * Create button model with default ok and cancel buttons
     */
    public OkCancelButtonPanelModel(ResourceBundle bundle) {
        // Cancel is added after Ok, so it is shown second.
        super(bundle);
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
