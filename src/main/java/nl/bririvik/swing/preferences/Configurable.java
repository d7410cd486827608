package nl.bririvik.swing.preferences;

/**
 * The Configurable interface must be implemented by all classes that provide
 * displayable configuration details.
 * 
 */
public interface Configurable {

	/**
	 * Gets the configuration groups that can be displayed for this.
	 * 
	 * @return PreferencesGroup[] the configuration groups
	 */
	PreferencesGroup[] getGroups();

	/**
	 * For the moment we need this to have a rootnode class to retrieve java
	 * Preferences. Revisit it if there is a java Preference node that can be
	 * set directly.
	 */
	Class getRootClass();
}
