package nl.bririvik.swing.command;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import nl.bririvik.command.Blockable;
import nl.bririvik.command.Command;
import nl.bririvik.command.CommandExecutionException;
import nl.bririvik.command.CommandThreadPoolExecutor;
import nl.bririvik.swing.utils.ImageLoader;
import nl.bririvik.swing.utils.PropertiesProvider;

/**
 * <code>CommandAction</code> creates Action objects for use in combination with JMenuItem
 * and similar objects.
 */

public class CommandAction extends AbstractAction implements Observer{
	private static final long serialVersionUID = -1331583989760422569L;

	/**
	 * Extra Action keys for icons; each also serves as the property suffix after "<commandName>.".
	 */
	public static final String	MENU_ICON						= "MenuIcon",
								ICONBUTTON_DEFAULT	= "ButtonIconDefault",
								ICONBUTTON_HOVER	= "ButtonIconHover",
								TAB_ICON_DEFAULT	= "TabIconDefault",
								TAB_ICON_HOVER		= "TabIconHover",
								TITLEBAR_ICON		= "TitleBarIcon",
								TOOLBAR_ICON		= "ToolbarIcon";

	private CommandThreadPoolExecutor	executor;
	private ImageLoader							imageLoader;
	private PropertiesProvider			properties;
	private Blockable							blockable;

	/**
	 * Commands run in insertion order. The constructor always adds one, so index 0 always exists.
	 */
	private List<Command>								toExecute		= new ArrayList<Command>();

	/**
	 * Constructor. Creates an Action to be used with MenuItems and others. No image, no properties.
	 * @param command command registered as command.
	 */
	public CommandAction(Command command) {
		this(command, null, null);
	}

	/**
	 * Constructor. Creates an Action to be used with MenuItems and others. No executor.
	 * @param command command registered as command.
	 */
	public CommandAction(Command command, PropertiesProvider properties, ImageLoader imageLoader) {
		this(command, properties, imageLoader, null);
	}

	/**
	 * Constructor. Creates an Action to be used with MenuItems and others.
	 * @param command command registered as command.
	 */
	public CommandAction(Command command, PropertiesProvider properties, ImageLoader imageLoader,
				CommandThreadPoolExecutor executor) {
		this(command, properties, imageLoader, executor, null);
	}
	/**
	 * Constructor. Creates an Action to be used with MenuItems and others.
	 * @param command command registered as command.
	 */
	public CommandAction(Command command, PropertiesProvider properties, ImageLoader imageLoader,
				CommandThreadPoolExecutor executor, Blockable blockable) {
		// Added before the setters, since every property and icon lookup keys on the first
		// command's name.
		toExecute.add(command);
		// Properties must be set before the image loader: setImageLoader loads icons only when
		// properties is already non-null.
		this.setProperties(properties);
		this.setImageLoader(imageLoader);
		this.setExecutor(executor);
		this.setBlockable(blockable);
		// Observing the command lets update refresh the name and enabled state when the command
		// changes.
		command.addObserver(this);
	}

	/**
	 * Execute the commands that were registered.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Also checks every registered command, so one disabled command blocks the whole action.
		if (this.isEnabled()) {
			try {
				for (Command command : toExecute) {
					if (executor != null) {
						// The action name is the task label; with no Name set, the concatenation
						// yields "null".
						executor.execute("" + getValue(Action.NAME), command, blockable);
					}
					else {
						command.execute();
					}
				}
			}
			catch (CommandExecutionException cee) {
				cee.printStackTrace();
			}
		}
	}

	/**
	 * Adds another command to the list of commands to execute.
	 * @param anotherCommand command to execute on action.
	 */
	public void addCommand(Command anotherCommand) {
		anotherCommand.addObserver(this);
		toExecute.add(anotherCommand);
	}

	/**
	 * Gets the first command registered for this action
	 * @return  command first command in chain.
	 */
	public Command getCommand() {
		// Never empty here, because the constructor registers a command.
		return toExecute.get(0);
	}

	/**
	 * Gets the i-th command registered for this action
	 * @return the i-th command
	 * @throws IndexOutOfBoundsException when i is not between 0 and the maximum available value.
	 */
	public Command getCommand(int i) {
		// Valid indices are 0 to getCommandCount() - 1.
		if ((toExecute.size() > i) && (i >= 0))
			return toExecute.get(i);
		else
			throw new IndexOutOfBoundsException("Requested index not found in command "
				+ "collection. Value should be equal or bigger than 0 or smaller than "
				+ getCommandCount());
	}

	/**
	 * Gets the arguments of the commandstring, each with a prepended ' '
	 *<cc>action</cc>, or <cc>action:arg1:arg2</cc>
	 * If arguments are added after a ':' they can be retrieved with this method.
	 * @return space+argument or empty
	 */
	private String getCommandArg() {
		// Worked example: a command string "open:a:b" gives " a b"; plain "open" gives "".
		String [] cmd = getCommand().toString().split(":");
		StringBuffer result = new StringBuffer();
		for (int i=1 ; i<cmd.length ; i++) {
			result.append(' ');
			result.append(cmd[i]);
		}
		return result.toString();
	}

	/**
	 * Returns the number of registered commands
	 */

	public int getCommandCount() {
		return toExecute.size();
	}

	/**
	 * Gets the name of a command without arguments
	 * <cc>action</cc>, or <cc>action:arg1:arg2</cc>
	 */
	private String getCommandName() {
		// Worked example: "open:a:b" gives "open", the prefix for all property keys.
		return getCommand().toString().split(":")[0];
	}

	/**
	 * Gets the current imageLoader used for icons. Can be null if image loader was not set
	 */
	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public PropertiesProvider getProperties() {
		return properties;
	}

	/**
	 * Check whether the action is enabled for use:
	 * <tt>true</tt> if and only if both the action and all registered commands are enabled.
	 * @see javax.swing.Action#isEnabled
	 * @return <tt>true</tt> if the action may be used, <tt>false</tt> otherwise.
	 */
	public boolean isEnabled() {
		// Returns false as soon as the action itself or any command is disabled.
		boolean result = super.isEnabled();
		if (result) {
			for (int i=0 ; i <toExecute.size() ; i++) {
				Command c = toExecute.get(i);
				result = c.isEnabled();
				if (!result) {
					return result;
				}
			}
			return result;
		}
		else {
			return result;
		}
	}

	/**
	 * Sets the accelleration key for this commandAction.
	 */
	private void setAccelleratorKey() {
		// Reads "<commandName>.AcceleratorKey"; the value must be a KeyStroke string such as "ctrl
		// S".
		String s = properties.getProperty(getCommandName() + "." + AbstractAction.ACCELERATOR_KEY);
		if (s != null) {
			putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(s));
		}
	}

	public void setBlockable(Blockable blockable) {
		this.blockable = blockable;
	}

	public void setExecutor(CommandThreadPoolExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Sets the current imageLoader used for icons. Passing <tt>null</tt> results in no icons to be used.
	 */
	public void setImageLoader(ImageLoader newImageLoader) {
		imageLoader = newImageLoader;
		// Icons need both a loader and properties; otherwise existing icon values stay as they
		// are.
		if ((newImageLoader != null) && (properties != null)) {
			setSmallIcon();
			setToolbarIcon();
			setTitleBarIcon();
			setImageButtonIcons();
			setTabIcons();
		}
	}

	/**
	 * Sets the mnemonic key for this commandAction.
	 */
	private void setMnemonicKey() {
		// Reads "<commandName>.MnemonicKey" as a KeyStroke string; only its key code is stored.
		String s = properties.getProperty(getCommandName() + "." + AbstractAction.MNEMONIC_KEY);
		if (s != null) {
			putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyStroke.getKeyStroke(s).getKeyCode()));
		}
	}

	/**
	 * Sets the properties for this commandAction.
	 */
	public void setProperties(PropertiesProvider properties) {
		this.properties = properties;
		if (properties != null) {
			// These strings equal the Action key constants, so each value read as
			// "<commandName>.<key>" lands on the matching Action key.
			String [] propertiesToSet = new String [] {
				"Name", "Default", "ShortDescription", "LongDescription", "ActionCommandKey"
			};

			for (int i=0 ; i< propertiesToSet.length ; i++) {
				setPropertyValue(propertiesToSet[i]);
			}
			setMnemonicKey();
			setAccelleratorKey();
		}
	}

	/**
	 * Set a property provided by the properties provider.
	 */
	private void setPropertyValue(String property) {
		String s = properties.getProperty(getCommandName() + "." + property);
		// Name gets the command arguments appended: Name "Open" for "open:a:b" becomes "Open a b".
		if (s != null && property.equals("Name")) {
			s = s + getCommandArg();
		}
		// A missing property leaves the current value unchanged.
		if (s != null) {
			putValue(property, s);
		}
	}

	/**
	 * Sets the small icon.
	 */
	private void setSmallIcon() {
		String smallIconName = properties.getProperty(getCommandName() + "." + AbstractAction.SMALL_ICON);
		if (smallIconName != null) {
			putValue(Action.SMALL_ICON, imageLoader.getImage(smallIconName));
		}
	}

	/**
	 * Sets the bigger icon for use on JTabbedPane tabs.
	 */
	private void setTabIcons() {
		String tabDefaultIconName = "", tabHoverIconName = "";

		tabDefaultIconName = properties.getProperty(getCommandName() + "." + TAB_ICON_DEFAULT);
		tabHoverIconName = properties.getProperty(getCommandName() + "." + TAB_ICON_HOVER);

		// Without a default icon nothing is set; a missing hover icon falls back to the default
		// one.
		if (tabDefaultIconName != null) {
			putValue(TAB_ICON_DEFAULT, imageLoader.getImage(tabDefaultIconName));
			putValue(TAB_ICON_HOVER,
					imageLoader.getImage(tabHoverIconName != null ? tabHoverIconName
							: tabDefaultIconName));
		}
	}

	/**
	 * Sets the title bar icon.
	 */
	private void setTitleBarIcon() {
		String titleBarIconName = properties.getProperty(getCommandName() + "." + TITLEBAR_ICON);
		if (titleBarIconName != null) {
			putValue(TITLEBAR_ICON, imageLoader.getImage(titleBarIconName));
		}
	}

	/**
	 * Sets the iconbutton icons to be used with this Command.
	 */
	private void setImageButtonIcons() {
		String iconDefault = properties.getProperty(getCommandName() + "." + ICONBUTTON_DEFAULT);
		String iconHover = properties.getProperty(getCommandName() + "." + ICONBUTTON_HOVER);

		// Without a default icon nothing is set; a missing hover icon falls back to the default
		// one.
		if (iconDefault != null) {
			putValue(ICONBUTTON_DEFAULT, imageLoader.getImage(iconDefault));
			putValue(ICONBUTTON_HOVER, imageLoader.getImage(iconHover != null ? iconHover : iconDefault));
		}
	}

	/**
	 * Sets the toolbar icon.
	 */
	private void setToolbarIcon() {
		String toolbarIconName = properties.getProperty(getCommandName() + "." + TOOLBAR_ICON);
		if (toolbarIconName != null) {
			putValue(TOOLBAR_ICON, imageLoader.getImage(toolbarIconName));
		}
	}

	/**
	 * Called when a registered command was updated.
	 * Refreshes the name of the action and notifies listeners of the enabled state.
	 * @param o the observed command.
	 */
	public void update(Observable o, Object arg) {
		if (properties != null) {
			// Re-reads Name so changed command arguments show up in the label.
			setPropertyValue("Name");
		}
		// Old value is the negation so the two always differ; equal values would not fire an
		// event.
		firePropertyChange("enabled", !isEnabled(), isEnabled());
	}
}
