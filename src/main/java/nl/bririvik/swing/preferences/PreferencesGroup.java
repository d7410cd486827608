/*
 * Holds a named, described group of preference items keyed by each item's key. The short
 * constructors supply an OrderedMap. Items are added one by one and read back as an array or by
 * key.
 */
package nl.bririvik.swing.preferences;

import java.util.Map;

import nl.bririvik.collections.OrderedMap;
import nl.bririvik.swing.preferences.types.PreferencesItem;

public class PreferencesGroup {

	private String name;
	private String description;
	private String iconName;
	private Map<Object, PreferencesItem> properties;

	public PreferencesGroup(String name, String iconName) {
		this(name, null, iconName, new OrderedMap());
	}

	public PreferencesGroup(String name, String description, String iconName) {
		this(name, description, iconName, new OrderedMap());
	}

	/**
	 * The map is stored as given, not copied, so later changes made through the caller's reference
	 * show up in this group.
	 */
	public PreferencesGroup(String name, String description, String iconName,
			Map<Object, PreferencesItem> properties) {

		this.name = name;
		this.description = description;
		this.iconName = iconName;
		this.properties = properties;
	}

	public String getIconName() {
		return iconName;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns a new array on each call, in the map's iteration order.
	 */
	public PreferencesItem[] getProperties() {
		return properties.values().toArray(
				new PreferencesItem[properties.size()]);
	}

	public PreferencesItem getProperty(Object key) {
		return properties.get(key);
	}

	public void addProperty(PreferencesItem item) {
		// A duplicate key throws and leaves the stored item in place; a null item fails at
		// item.getKey().
		if (properties.containsKey(item.getKey())) {
			throw new IllegalArgumentException("Property [" + item.getKey()
					+ "] already exists. Use setProperty(key, value) to"
					+ " change the value of the property.");
		}

		properties.put(item.getKey(), item);
	}
}
