package nl.bririvik.swing.utils;

/**
 * Interface used to provide loaded properties
 * 
 */
public interface PropertiesProvider {
	/**
	 * Obtain property based on given name
	 * 
	 * @param name Name of the property
	 * @return Value of the property
	 */
	String getProperty(String name);

	/**
	 * Obtain property based on given name and default value
	 * 
	 * @param name Name of the property
	 * @param defaultValue Default value when property could not be found
	 * @return Value of the property or default value
	 */
	String getProperty(String name, String defaultValue);
}
