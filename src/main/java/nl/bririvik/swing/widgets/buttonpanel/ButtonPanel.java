package nl.bririvik.swing.widgets.buttonpanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import nl.bririvik.swing.borders.TopEtchedBorder;
import nl.bririvik.swing.layout.ButtonPanelLayout;
import nl.bririvik.swing.layout.ButtonPanelLayout.Orientation;

/**
 * Panel showing the buttons of a ButtonPanelModel. It rebuilds itself whenever that model fires a
 * property change.
 */
public class ButtonPanel extends JPanel {
	private class ButtonPanelHandler implements PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Any property change of the current model (add, clear or remove) triggers a full
			// rebuild. Events from other sources are ignored.
			if (evt.getSource() == model) {
				// Show the buttons of the model, in its order
				removeAll();
				addButtons();
				// The panel may already be visible, so layout and painting are redone.
				revalidate();
				repaint();
			}
		}
	}

	/**
	 * UID of the buttonpanel
	 */
	private static final long serialVersionUID = -4846548174790068053L;

	public static final String PROPERTYCHANGE_MODEL = "buttonpanel.model.change";
	
	private ButtonPanelModel model;
	private ButtonPanelHandler handler;

	/**
	 * Create a new horizontal ButtonPanel
	 */
	public ButtonPanel() {
		this(Orientation.HORIZONTAL);
	}

	/**
	 *Create a new ButtonPanel with given orientation
	 */
	public ButtonPanel(Orientation orientation) {
		this(orientation, new ButtonPanelModel());
	}

	/**
	 * Create a new ButtonPanel with given buttons and an orientation
	 * 
	 * @param model
	 *            Panel with buttons
	 */
	public ButtonPanel(Orientation orientation,
			ButtonPanelModel model) {
		// Default minimum button width of 75, with gaps of 5 pixels.
		this(orientation, model, 75);
	}

	/**
	 * Create new ButtonPanel with given buttonmodel, orientation and buttonSize
	 * 
	 * @param model
	 *            Button model
	 * @param orientation
	 *            orientation of the panel
	 * @param buttonWidth
	 *            Minimum size of the given buttons
	 */
	public ButtonPanel(Orientation orientation,
			ButtonPanelModel model, int buttonWidth) {
		this(orientation, model, buttonWidth, 5, 5);
	}

	/**
	 * Create new ButtonPanel with given buttonmodel, orientation and buttonSize
	 * 
	 * @param model
	 *            Button model
	 * @param orientation
	 *            orientation of the panel
	 * @param buttonWidth
	 *            Minimum size of the given buttons
	 */
	public ButtonPanel(Orientation orientation,
			ButtonPanelModel model, int buttonWidth, int hGap, int vGap) {
		super();
		setLayout(new ButtonPanelLayout(orientation, hGap, vGap, buttonWidth));
		// The handler must exist before setButtonPanelModel registers it on the model.
		handler = new ButtonPanelHandler();
		setButtonPanelModel(model);
		// Only horizontal panels get the top etched border.
		if (Orientation.HORIZONTAL.equals(orientation)) {
			setBorder(new TopEtchedBorder());
		}
	}

	/**
	 * newModel must not be null. The listener moves from the old model to the new one, so only the
	 * current model updates the panel.
	 */
	public void setButtonPanelModel(ButtonPanelModel newModel) {
		ButtonPanelModel oldModel = model;
		if (oldModel != null) {
			oldModel.removePropertyChangeListener(handler);
			
			// Remove the buttons of the old model
			removeAll();
			invalidate();
		}
		
		model = newModel;
		model.addPropertyChangeListener(handler);
		
		// Add buttons
		addButtons();
		
		// Invalidate panel
		this.updateUI();
	
	}

	/**
	 * Add the buttons of the model, in its order
	 */
	private void addButtons() {
		for (JButton button : model.getButtons()) {
			add(button);
		}
	}

	/**
	 * @param button
	 * @see nl.bririvik.swing.widgets.buttonpanel.ButtonPanelModel#addButton(javax.swing.JButton)
	 */
	public void addButton(JButton button) {
		// The panel is not changed directly. The model's add event makes the handler rebuild it,
		// and a button already in the model is ignored.
		model.addButton(button);
	}

	/**
	 * @param index
	 * @param button
	 * @see nl.bririvik.swing.widgets.buttonpanel.ButtonPanelModel#addButtonAt(int,
	 *      javax.swing.JButton)
	 */
	public void addButtonAt(int index, JButton button) {
		model.addButtonAt(index, button);
	}

	/**
	 * @return the model
	 */
	public ButtonPanelModel getModel() {
		return model;
	}

}
