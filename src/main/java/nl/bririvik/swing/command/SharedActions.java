/*
 * Keeps static caches keyed by class, so each command class gets one CommandAction and each group
 * class one CommandActionGroup, built on first request through the class's public no-arg
 * constructor. Actions share the image loader and properties given to the static setters, which
 * must be set before the first getActionFor; creating a group reaches getActionFor through the
 * CommandActionGroup constructor, so it needs them too. Later setter calls affect only actions
 * created afterwards.
 */
package nl.bririvik.swing.command;

import java.util.HashMap;
import java.util.Map;

import nl.bririvik.command.Command;
import nl.bririvik.command.CommandGroup;
import nl.bririvik.swing.utils.ImageLoader;
import nl.bririvik.swing.utils.PropertiesProvider;

public class SharedActions {

	private static  Map									actions	= new HashMap();
	private static  Map									groups	= new HashMap();
	private static ImageLoader							imageLoader;
	private static PropertiesProvider						properties;

	/**
	 * Throws IllegalStateException unless both setters were given non-null values; it runs even
	 * for cached actions.
	 */
	private static void checkState() {
		if (imageLoader == null) {
			throw new IllegalStateException("Image loader not set or set to null.");
		}
		if (properties == null) {
			throw new IllegalStateException("Properties not set or set to null.");
		}
	}
	
	public static CommandAction getActionFor(Class klass) {
		checkState();
		CommandAction action = (CommandAction)actions.get(klass);
		if (action == null) {
			// Rejects non-Command classes before instantiating, giving IllegalArgumentException
			// rather than ClassCastException.
			if (! Command.class.isAssignableFrom(klass)) {
				throw new IllegalArgumentException(klass.getName() + " is not a Command.");
			}
			try {
				action = new CommandAction((Command) klass.newInstance(), properties, imageLoader);
			} catch (InstantiationException e) {
				throw new IllegalArgumentException(klass.getName() + " has no no-arg constructor.");				
			} catch (IllegalAccessException e) {
				throw new IllegalArgumentException(klass.getName() + " has no public no-arg constructor.");
			}
			// Cached by class, so later calls for the same class return this instance.
			actions.put(klass, action);
		}
		return action;
	}

	public static CommandActionGroup getGroupFor(Class klass) {
		CommandActionGroup group = (CommandActionGroup)groups.get(klass);
		if (group == null) {
			if (! CommandGroup.class.isAssignableFrom(klass)) {
				throw new IllegalArgumentException(klass.getName() + " is not a CommandGroup.");
			}
			try {
				group = new CommandActionGroup((CommandGroup) klass.newInstance());
			} catch (InstantiationException e) {
				throw new IllegalArgumentException(klass.getName() + " has no no-arg constructor.");				
			} catch (IllegalAccessException e) {
				throw new IllegalArgumentException(klass.getName() + " has no public no-arg constructor.");
			}
			groups.put(klass, group);
		}
		return group;
	}
	
	public static void setImageLoader(ImageLoader imageLoader) {
		SharedActions.imageLoader = imageLoader;
	}
	
	public static void setProperties(PropertiesProvider properties) {
		SharedActions.properties = properties;
	}
}
