package nl.bririvik.swing.widgets.buttonpanel;

import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * Model capable of handling 4 button: Previous, Next, Finish and Cancel
 * 
 */
public class WizardButtonPanelModel extends ButtonPanelModel {
    public static final String PROPERTY_FINISH_NAME = "button.finish";
    public static final String PROPERTY_CANCEL_NAME = "button.cancel";
    public static final String PROPERTY_NEXT_NAME = "button.next";
    public static final String PROPERTY_PREVIOUS_NAME = "button.previous";

    public static final String NEXT_BUTTON = "buttonpanelmodel.next";
    public static final String PREVIOUS_BUTTON = "buttonpanelmodel.previous";
    public static final String FINISH_BUTTON = "buttonpanelmodel.finish";
    public static final String CANCEL_BUTTON = "buttonpanelmodel.cancel";

    /**
     * Own bundle and name lookup, since this model does not extend OkButtonPanelModel.
     */
    private ResourceBundle bundle;

    /**
     * Create button model
     * 
     * @param bundle
     *            Bundle
     */
    public WizardButtonPanelModel(ResourceBundle bundle) {
        // Set before the first getButtonName call, which reads it.
        this.bundle = bundle;

        // Buttons are shown in insertion order: Previous, Next, Finish, Cancel.
        JButton button = new JButton(getButtonName(PROPERTY_PREVIOUS_NAME, "Previous"));
        button.setName(PREVIOUS_BUTTON);
        addButton(button);
        button = new JButton(getButtonName(PROPERTY_NEXT_NAME, "Next"));
        button.setName(NEXT_BUTTON);
        addButton(button);
        button = new JButton(getButtonName(PROPERTY_FINISH_NAME, "Finish"));
        button.setName(FINISH_BUTTON);
        addButton(button);
        button = new JButton(getButtonName(PROPERTY_CANCEL_NAME, "Cancel"));
        button.setName(CANCEL_BUTTON);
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
        if (bundle != null) {
            // A set bundle must hold all four keys. A missing one throws MissingResourceException
            // and the default is not used.
            result = bundle.getString(name);
        }
        return result;
    }

    /**
     * Obtain cancel button
     * 
     * @return Cancel button
     */
    public JButton getCancelButton() {
        // Search cancel button
        JButton result = null;
        // Lookups go by component name, so changing a button's text does not affect them. Each
        // getter returns null once its button is removed.
        for (JButton button : buttons) {
            if (CANCEL_BUTTON.equals(button.getName())) {
                result = button;
                break;
            }
        }
        return result;
    }

    /**
     * @return Finish button
     */
    public JButton getFinishButton() {
        // Search finish button
        JButton result = null;
        for (JButton button : buttons) {
            if (FINISH_BUTTON.equals(button.getName())) {
                result = button;
                break;
            }
        }
        return result;
    }

    /**
     * @return Next button
     */
    public JButton getNextButton() {
        // Search next button
        JButton result = null;
        for (JButton button : buttons) {
            if (NEXT_BUTTON.equals(button.getName())) {
                result = button;
                break;
            }
        }
        return result;
    }

    /**
     * @return Previous button
     */
    public JButton getPreviousButton() {
        // Search previous button
        JButton result = null;
        for (JButton button : buttons) {
            if (PREVIOUS_BUTTON.equals(button.getName())) {
                result = button;
                break;
            }
        }
        return result;
    }
}
