/*
 * Tests that a CommandAction takes its name, tooltip, mnemonic, accelerator and icon from the
 * properties of its command's string. It runs its commands in order, on the calling thread or on
 * an executor thread named after it, and follows their enabled state and name. SharedActions gives
 * one action per command class once it has both an image loader and properties.
 */
package nl.bririvik.swing.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import nl.bririvik.command.Command;
import nl.bririvik.command.CommandThreadPoolExecutor;
import nl.bririvik.swing.preferences.AbstractAppResources;
import nl.bririvik.swing.preferences.PreferencesGroup;
import nl.bririvik.swing.utils.ImageLoader;

import org.junit.Before;
import org.junit.Test;

public class CommandActionTest {

	/** An application's resources, with the command properties loaded from a file. */
	public static class Resources extends AbstractAppResources {
		public Resources() {
			try {
				// The IOException is rethrown unchecked so the constructor needs no throws clause.
				loadPropertyFile("/nl/bririvik/swing/command/commands.properties");
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		public PreferencesGroup[] getGroups() {
			return new PreferencesGroup[0];
		}

		public Class getRootClass() {
			return CommandActionTest.class;
		}
	}

	/** Gives an icon described by its key. */
	public static final ImageLoader IMAGES = key -> new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), key);

	/** Logs its name and thread on each execution. */
	public static class Logging extends Command<Boolean> {
		/**
		 * Static and blocking, so runs on executor threads reach the test, which can wait for them
		 * with poll.
		 */
		static final BlockingQueue<String> LOG = new LinkedBlockingQueue<String>();
		String name = "Logging";
		boolean enabled = true;

		public Boolean execute() {
			LOG.add(name + " on " + Thread.currentThread().getName());
			return true;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public String toString() {
			return name;
		}

		void change(String newName, boolean nowEnabled) {
			name = newName;
			enabled = nowEnabled;
			setChanged();
			notifyObservers();
		}
	}

	public static Logging named(String name) {
		Logging command = new Logging();
		command.name = name;
		return command;
	}

	@Before
	public void clearLog() {
		// The log is static, so it is emptied before each test to keep earlier runs out.
		Logging.LOG.clear();
	}

	@Test
	public void actionTakesItsPropertiesAndRunsItsCommandsInOrder() {
		// The name Save is the property key; the expected label shows the arguments all and files
		// worked into it.
		CommandAction action = new CommandAction(named("Save:all:files"), new Resources(), IMAGES);
		action.addCommand(named("Other"));

		assertEquals("Save all files", action.getValue(Action.NAME));
		assertEquals("Saves the file", action.getValue(Action.SHORT_DESCRIPTION));
		assertEquals(KeyEvent.VK_S, action.getValue(Action.MNEMONIC_KEY));
		assertEquals(KeyStroke.getKeyStroke("control S"), action.getValue(Action.ACCELERATOR_KEY));
		assertEquals("save.png", ((ImageIcon) action.getValue(Action.SMALL_ICON)).getDescription());

		action.actionPerformed(null);
		// Without an executor the commands run on the calling thread: first the one given to the
		// constructor, then the added one.
		String thread = Thread.currentThread().getName();
		assertEquals(Arrays.asList("Save:all:files on " + thread, "Other on " + thread), new ArrayList<String>(Logging.LOG));
	}

	@Test
	public void aDisabledCommandDisablesTheActionAndItsNotificationsRefreshTheAction() {
		Logging save = named("Save");
		Logging other = named("Other");
		CommandAction action = new CommandAction(save, new Resources(), IMAGES);
		action.addCommand(other);
		List<Object> heard = new ArrayList<Object>();
		action.addPropertyChangeListener(e -> heard.add(e.getPropertyName() + "=" + e.getNewValue()));

		// One disabled command is enough. The test expects the action disabled, a single
		// enabled=false property change, and no run at all when the action is performed.
		other.change("Other", false);
		assertFalse(action.isEnabled());
		assertEquals(Arrays.asList("enabled=false"), heard);
		action.actionPerformed(null);
		assertTrue(Logging.LOG.isEmpty());

		// Renaming the command through a notification should relabel the action, with the argument
		// now worked into the name.
		save.change("Save:now", true);
		assertEquals("Save now", action.getValue(Action.NAME));
		other.change("Other", true);
		assertTrue(action.isEnabled());
		assertTrue(heard.contains("enabled=true"));
	}

	@Test
	public void throughAnExecutorTheCommandRunsOnAThreadNamedAfterTheAction() throws Exception {
		// The thread takes the action's name Save, so the entry reads Save on Save; poll waits up
		// to five seconds for the background run.
		CommandAction action = new CommandAction(named("Save"), new Resources(), IMAGES, new CommandThreadPoolExecutor(1));
		action.actionPerformed(null);
		assertEquals("Save on Save", Logging.LOG.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void sharedActionsGiveOneActionPerCommandClassOnceSetUp() {
		// Leaving out either setting, the image loader or the properties, should make getActionFor
		// throw IllegalStateException.
		SharedActions.setImageLoader(null);
		SharedActions.setProperties(new Resources());
		assertThrows(IllegalStateException.class, () -> SharedActions.getActionFor(Logging.class));
		SharedActions.setImageLoader(IMAGES);
		SharedActions.setProperties(null);
		assertThrows(IllegalStateException.class, () -> SharedActions.getActionFor(Logging.class));

		SharedActions.setProperties(new Resources());
		CommandAction action = SharedActions.getActionFor(Logging.class);
		assertSame(action, SharedActions.getActionFor(Logging.class));
		assertTrue(action.getCommand() instanceof Logging);
		// String is not a Command, so it is expected to be refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> SharedActions.getActionFor(String.class));
	}
}
