package nl.bririvik.swing.preferences;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import nl.bririvik.swing.utils.PropertiesProvider;

/**
 * Values from loadPropertyFile live in this Properties table, separate from the user and
 * application Preferences nodes.
 */
public abstract class AbstractAppResources extends Properties implements
		Configurable, PreferenceChangeListener, PropertiesProvider {

	// /////////////////////////////////////////////////////
	// Class - variables
	// /////////////////////////////////////////////////////
	/**
	 * Application-wide preferences
	 */
	protected Preferences applicationPreferences;
	/**
	 * User-specific preferences
	 */
	protected Preferences userPreferences;

	/**
	 * Class to delegate the firing of property changes on.
	 */
	protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(
			this);

	// /////////////////////////////////////////////////////
	// Constructors
	// /////////////////////////////////////////////////////

	protected AbstractAppResources() {
		// Subclass constructors have not run yet, so getRootClass must not depend on subclass
		// fields.
		userPreferences = getUserPreferences();
		userPreferences.addPreferenceChangeListener(this);

		applicationPreferences = getApplicationPreferences();
		applicationPreferences.addPreferenceChangeListener(this);
	}

	// /////////////////////////////////////////////////////
	// Class - methods
	// /////////////////////////////////////////////////////

	/**
	 * Returns the application-wide value stored for the key, or the given
	 * default value.
	 */
	public String getApplicationProperty(String key, String def) {

		return applicationPreferences.get(key, def);
	}

	public void setApplicationProperty(String key, String value) {
		applicationPreferences.put(key, value);
	}

	public String getUserProperty(String key, String def) {

		return userPreferences.get(key, def);
	}

	public void setUserProperty(String key, String value) {
		userPreferences.put(key, value);
	}

	/**
	 * Expects exactly "R,G,B". Parts are not trimmed, so "255, 0, 0" throws NumberFormatException.
	 * Components outside 0 to 255 make Color throw, and null throws NullPointerException.
	 */
	public static Color convertToColor(String color) {
		String[] colors = color.split(",");
		Color result = null;

		if (colors.length == 3) {
			result = new Color(new Integer(colors[0]).intValue(), new Integer(
					colors[1]).intValue(), new Integer(colors[2]).intValue());
		} else {
			throw new IllegalArgumentException(
					"color in propertiesfile should be comma delimited with R,G,B");
		}
		return result;
	}

	public Preferences getApplicationPreferences() {
		if (applicationPreferences == null) {
			applicationPreferences = Preferences
					.systemNodeForPackage(getRootClass());
		}
		return applicationPreferences;
	}

	public Preferences getUserPreferences() {
		if (userPreferences == null) {
			userPreferences = Preferences.userNodeForPackage(getRootClass());
		}
		return userPreferences;
	}

	public Color getColorProperty(Preferences pref, String key) {
		// A missing key yields white.
		return convertToColor(pref.get(key, "255,255,255"));
	}

	public Color getColorProperty(Map map, String key) {
		Object result = map.get(key);

		if (result instanceof String) {
			return convertToColor((String) result);
		} else if (result instanceof Color) {
			return (Color) result;
		} else {
			// Missing keys and values that are neither String nor Color fall back to white.
			return new Color(255, 255, 255);
		}
	}

	public Font getFontProperty(Map map, String key) {
		Object result = map.get(key);
		// Only Font objects are accepted; a font given as a String also gets the default.
		if (result instanceof Font) {
			return (Font) result;
		} else {
			// return default font if could not found font
			return new Font("Arial", Font.PLAIN, 20);
		}
	}

	public Boolean getBooleanProperty(Preferences pref, String key) {
		// Only "true", in any case, gives true; a missing or other value gives false.
		return convertToBoolean(pref.get(key, "false"));
	}

	public String getStringProperty(Preferences pref, String key) {
		return pref.get(key, "");
	}

	public Integer getIntegerProperty(Preferences pref, String key) {
		// -1 marks a missing key. A stored value that does not parse throws NumberFormatException.
		return convertToInteger(pref.get(key, "-1"));
	}

	public Double getDoubleProperty(Preferences pref, String key) {
		return convertToDouble(pref.get(key, "-1.0"));
	}

	public Boolean convertToBoolean(String aString) {
		return new Boolean(aString);
	}

	public static File convertToFile(String aString) {
		return new File(aString);
	}

	public static Integer convertToInteger(String aString) {
		return new Integer(aString);
	}

	public static Double convertToDouble(String aString) {
		return new Double(aString);
	}

	public static Float converToFloat(String aString) {
		return new Float(aString);
	}

	// /// The inverse functions: ///////
	public static String convertToString(Color c) {
		StringBuffer aBuffer = new StringBuffer();

		aBuffer.append(c.getRed());
		aBuffer.append(",");
		aBuffer.append(c.getGreen());
		aBuffer.append(",");
		aBuffer.append(c.getBlue());

		return aBuffer.toString();
	}

	public static String convertToString(File aFile) {
		return aFile.getAbsolutePath();
	}

	public static String convertToString(Object aObject) {
		return aObject.toString();
	}

	/**
	 * Add the default property only if there is no user-value stored for the
	 * given key.
	 * 
	 * @param prefs
	 *            Preferences to get the user value from
	 * @param key
	 *            the key under which the user value is stored
	 * @param defaultValue
	 *            the default value to set if there is no user value present
	 */
	protected void setInitProperty(Preferences prefs, String key,
			String defaultValue) {
		// Only a missing key counts as unset; a stored empty string is kept.
		if (prefs.get(key, null) == null) {
			prefs.put(key, defaultValue);
		}
	}

	/**
	 * Add the default property only if there is no user-value stored for the
	 * given key.
	 * 
	 * @param map
	 *            Map Set to get the user value from
	 * @param key
	 *            the key under which the user value is stored
	 * @param defaultValue
	 *            the default value to set if there is no user value present
	 */
	protected void setInitProperty(Map map, String key, Object defaultValue) {
		// A key mapped to null is treated as absent and overwritten.
		if (map.get(key) == null) {
			map.put(key, defaultValue);
		}

	}

	/**
	 * @param dir
	 *            directory to create
	 * @throws SecurityException
	 * @throws NullPointerException
	 */
	protected void initDirectory(String dir) throws SecurityException,
			NullPointerException {
		File directory = new File(dir);
		// If the path exists as a plain file, nothing is created.
		if (!directory.exists()) {
			directory.mkdirs();
		}
	}

	protected void loadPropertyFile(String filename) throws IOException {
		// The name resolves against the subclass's package unless it starts with "/".
		try (InputStream in = this.getClass().getResourceAsStream(filename)) {
			if (in == null) {
				throw new FileNotFoundException(filename);
			}
			super.load(in);
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String property,
			PropertyChangeListener listener) {
		this.changeSupport.addPropertyChangeListener(property, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String property,
			PropertyChangeListener listener) {
		this.changeSupport.removePropertyChangeListener(property, listener);
	}

	public void firePropertyChange(String property, Object oldValue,
			Object newValue) {
		this.changeSupport.firePropertyChange(property, oldValue, newValue);
	}

	public void firePropertyChange(String property, boolean oldValue,
			boolean newValue) {
		this.changeSupport.firePropertyChange(property, oldValue, newValue);
	}

	public void firePropertyChange(String property, int oldValue, int newValue) {
		this.changeSupport.firePropertyChange(property, oldValue, newValue);
	}

	/**
	 * Forwards preference changes to the registered property change listeners.
	 */
	public void preferenceChange(PreferenceChangeEvent evt) {
		// The old value is null, so an event fires even when the value did not change. When a key
		// is removed, the new value is null. Preferences delivers these events on its own thread,
		// not on the Swing event thread.
		firePropertyChange(evt.getKey(), null, evt.getNewValue());
	}

}
