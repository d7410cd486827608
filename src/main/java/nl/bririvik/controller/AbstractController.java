package nl.bririvik.controller;

import java.util.Observable;
import java.util.Observer;

import nl.bririvik.command.Command;

/**
 * Controller over a model, used by a wizard step: it tells whether a step is valid and
 * which command to run when that step is left. It observes its model and notifies its
 * own observers when the model changes.
 *
 * @param <V> the type of the model
 */
public abstract class AbstractController<V extends Observable> extends Observable implements Observer {
	private V model;

	/**
	 * @param model the model this controller works on
	 */
	public AbstractController(V model) {
		this.model = model;
		// Registers itself, so the model must not be null, and the model keeps this controller
		// reachable.
		model.addObserver(this);
	}

	public V getModel() {
		return model;
	}

	/**
	 * @param step the step whose validity is asked
	 * @return <tt>true</tt> when the model is valid for that step
	 */
	public abstract boolean isValid(int step);

	/**
	 * @param step the step that is left
	 * @return the command to run when that step is left, <tt>null</tt> for none
	 */
	public abstract Command<?> getCommand(int step);

	/**
	 * The model changed: tell the observers of this controller.
	 */
	public void update(Observable o, Object arg) {
		// Passes the model's argument on unchanged; without setChanged, notifyObservers does
		// nothing.
		setChanged();
		notifyObservers(arg);
	}
}
