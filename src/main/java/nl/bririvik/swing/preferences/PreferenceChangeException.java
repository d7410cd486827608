package nl.bririvik.swing.preferences;

/**
 * Checked exception, so callers must catch or declare it. Use a Throwable constructor to keep the
 * cause.
 */
public class PreferenceChangeException extends Exception {

	/**
	 * <code>PreferenceChangeException</code> initialised with the supplied
	 * message.
	 * 
	 * @param message
	 *            to associate with this throwable
	 */
	public PreferenceChangeException(String message) {
		super(message);
	}

	/**
	 * <code>PreferenceChangeException</code> initialised with the supplied
	 * Throwable.
	 * 
	 * @param thrwbl
	 *            Throwable to associate with this throwable
	 */
	public PreferenceChangeException(Throwable thrwbl) {
		super(thrwbl);
	}

	/**
	 * <code>PreferenceChangeException</code> initialised with the supplied
	 * message and Throwable.
	 * 
	 * @param message
	 *            to associate with this throwable
	 * @param thrwbl
	 *            Throwable to associate with this throwable
	 */
	public PreferenceChangeException(String message, Throwable thrwbl) {
		super(message, thrwbl);
	}

}
