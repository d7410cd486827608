package nl.bririvik.swing.decorators;

import nl.bririvik.swing.widgets.buttonpanel.ButtonPanelModel;

/**
 * This<code>DialogPanel</code> interface must be implemented by Panels that are used
 * as the body of a new <code>Dialog</code> window. The user implementing this
 * class can register listeners (e.g. on input fields etc) and add these to the controlPanelModel.
 * 
 */
public interface DialogPanel {
	/** Init this Dialog Panel with the supplied <code>ButtonPanel</code> and <code>Dialog</code> */
	public void initialize(ButtonPanelModel buttons, Dialog dialog);
}
