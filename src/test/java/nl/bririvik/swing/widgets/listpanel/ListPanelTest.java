/*
 * Tests ListPanel, which shows one decorator component per object of its model and keeps a
 * selection of indices. Names is a minimal subclass whose decorators each hold a JLabel. The
 * helpers read the shown objects back from the child components, click a decorator on the event
 * dispatch thread, and run the action bound to a key through the input and action maps instead of
 * sending key events. The tests cover adding and removing objects, selection by mouse and arrow
 * keys, type-to-search through ListSearcher and SearchDecorator, single selection mode, and a
 * model that follows an ObservableCollection.
 */
package nl.bririvik.swing.widgets.listpanel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import nl.bririvik.collections.ObservableCollection;
import nl.bririvik.swing.Gui;

import org.junit.Test;

public class ListPanelTest {

	/** A list of names, each shown in a label. */
	static class Names extends ListPanel<String> {
		Names(ListPanelModel<String> model) {
			super(model);
		}

		/**
		 * The index is not used; each decorator only shows its object's text.
		 */
		public ListPanelDecorator<String> buildListPanelDecorator(int index, String object) {
			return new ListPanelDecorator<String>(object) {
				public void buildDecorator(String name) {
					add(new JLabel(name));
				}

				// Nothing to set up, because the label gets its text when buildDecorator adds it.
				public void initDecorator(String name) {
				}
			};
		}

		/**
		 * Selection events are ignored; the tests read getSelectedIndices instead.
		 */
		public void valueChanged(ListSelectionEvent e) {
		}
	}

	/**
	 * Every child must be a ListPanelDecorator, read in display order, or the cast fails.
	 */
	private static List<Object> shown(ListPanel<String> list) {
		List<Object> result = new ArrayList<Object>();
		for (Component decorator : list.getComponents()) {
			result.add(((ListPanelDecorator) decorator).getObject());
		}
		return result;
	}

	/**
	 * Sends a single click at point 5,5 inside the object's decorator, with the given modifier
	 * mask and button.
	 */
	private static void click(ListPanel<String> list, String name, int modifiers, int button) throws Exception {
		ListPanelDecorator decorator = list.getPanelForObject(name);
		Gui.edt(() -> {
			decorator.dispatchEvent(new MouseEvent(decorator, MouseEvent.MOUSE_CLICKED, 0, modifiers, 5, 5, 1, false, button));
			return null;
		});
	}

	/** Runs the action that the list binds to the key, as the key itself does. */
	private static void type(JComponent list, int keyCode, boolean onRelease, char c) {
		// The key stroke has no modifiers; onRelease picks the binding made for the key's release,
		// which the letter keys use in these tests.
		Object name = list.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(keyCode, 0, onRelease));
		// The action command carries the typed character; the search uses it as the next letter of
		// its text.
		list.getActionMap().get(name).actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, String.valueOf(c)));
	}

	@Test
	public void theListShowsItsObjectsAndSelectsByMouseKeysAndSearch() throws Exception {
		Names list = new Names(new ListPanelModel<String>());
		List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
		// The searcher attaches itself to the list, so no reference to it is kept. Only the object
		// is lowercased, so a search string matches as given, for example "b" against "bob".
		new ListSearcher<String>(list) {
			public boolean match(String object, String searchString) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
				return object.toLowerCase().startsWith(searchString);
			}
		};
		SearchDecorator search = new SearchDecorator(list);
		JFrame frame = Gui.show(new JScrollPane(search));
		for (String name : new String[] { "Anna", "Bob", "Bert", "Carl", "Dirk" }) {
			list.addObject(name);
		}
		// Four names remain, at indices Anna 0, Bob 1, Bert 2, Carl 3.
		list.removeObject("Dirk");
		// The panels are added asynchronously, so pending work is flushed before the components
		// are read.
		Gui.flush();
		assertEquals(Arrays.asList("Anna", "Bob", "Bert", "Carl"), shown(list));

		List<String> states = new ArrayList<String>();
		// Records each of Bob's state changes as "old>new".
		list.getPanelForObject("Bob").addListPanelStateListener((decorator, oldState, newState) -> states.add(oldState + ">" + newState));
		click(list, "Bob", 0, MouseEvent.BUTTON1);
		assertArrayEquals(new int[] { 1 }, list.getSelectedIndices());
		// With Ctrl the click adds Carl to Bob, giving indices 1 and 3.
		click(list, "Carl", InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
		assertArrayEquals(new int[] { 1, 3 }, list.getSelectedIndices());
		// A right click on the selected Bob drops him, leaving only Carl at 3; his listener logs
		// the way back to NORMAL.
		click(list, "Bob", 0, MouseEvent.BUTTON3);
		assertArrayEquals(new int[] { 3 }, list.getSelectedIndices());
		assertEquals(Arrays.asList("NORMAL>SELECTED", "SELECTED>NORMAL"), states);

		// Up from the single selection at 3 moves it to 2.
		type(list, KeyEvent.VK_UP, false, ' ');
		assertArrayEquals(new int[] { 2 }, list.getSelectedIndices());
		type(list, KeyEvent.VK_DOWN, false, ' ');
		// Down from 2 reaches 3, and a second Down stays there because 3 is the last index.
		type(list, KeyEvent.VK_DOWN, false, ' ');
		assertArrayEquals(new int[] { 3 }, list.getSelectedIndices());
		click(list, "Anna", 0, MouseEvent.BUTTON1);
		// Up from the first index stays at 0.
		type(list, KeyEvent.VK_UP, false, ' ');
		assertArrayEquals(new int[] { 0 }, list.getSelectedIndices());

		JLabel searched = Gui.find(search, JLabel.class).get(0);
		// Typing 'b' makes the search text "b", which matches Bob and Bert at 1 and 2; the
		// selection changes later, so the test waits for it.
		type(list, KeyEvent.VK_B, true, 'b');
		assertEquals("b", searched.getText());
		Gui.waitFor(() -> list.getSelectedIndices().length == 2);
		assertArrayEquals(new int[] { 1, 2 }, list.getSelectedIndices());
		// "bo" matches only Bob, so the selection narrows to index 1.
		type(list, KeyEvent.VK_O, true, 'o');
		assertEquals("bo", searched.getText());
		Gui.waitFor(() -> list.getSelectedIndices().length == 1);
		assertArrayEquals(new int[] { 1 }, list.getSelectedIndices());
		// Escape clears the search text.
		type(list, KeyEvent.VK_ESCAPE, false, (char) KeyEvent.VK_ESCAPE);
		assertEquals("", searched.getText());
		// the search runs on the event dispatch thread; its timers do not keep the program alive
		assertFalse(onEventThread.contains(false));
		// java.util.Timer names its threads "Timer-" followed by a number; none of them may be a
		// non-daemon thread.
		assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-") && !t.isDaemon()));
		frame.dispose();
	}

	@Test
	public void upOrDownInAnEmptyListSelectsNothingAndSingleSelectionKeepsOne() throws Exception {
		Names list = new Names(new ListPanelModel<String>());
		JFrame frame = Gui.show(list);
		type(list, KeyEvent.VK_DOWN, false, ' ');
		type(list, KeyEvent.VK_UP, false, ' ');
		// With no objects, neither arrow key selects anything.
		assertArrayEquals(new int[0], list.getSelectedIndices());

		// In single mode a Ctrl click on Bob replaces Anna instead of adding to her.
		list.getListSelectionModel().setSelectionMode(ListPanelSelectionModel.SELECTIONMODE_SINGLE);
		list.addObject("Anna");
		list.addObject("Bob");
		Gui.flush();
		click(list, "Anna", 0, MouseEvent.BUTTON1);
		click(list, "Bob", InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
		assertArrayEquals(new int[] { 1 }, list.getSelectedIndices());
		frame.dispose();
	}

	@Test
	public void changesOfAnObservableCollectionAddAndRemovePanels() throws Exception {
		ObservableCollection<String> names = new ObservableCollection<String>();
		// The model follows the collection, so adds and removes made on the collection add and
		// remove panels.
		Names list = new Names(new ListPanelModel<String>(names));
		JFrame frame = Gui.show(list);
		names.add("Anna");
		names.add("Bob");
		names.add("Carl");
		names.remove("Bob");
		Gui.flush();
		assertEquals(Arrays.asList("Anna", "Carl"), shown(list));
		// With Bob removed, Carl moves up to index 1.
		assertEquals("Carl", list.getObjectAt(1));

		// through the list or the collection, each object shows once, in the collection's order
		list.addObject("Dirk");
		list.addObject("Eva");
		// The trace runs Anna, Carl, Dirk, Eva, then Carl, Dirk, Eva, then Carl, Eva after Dirk is
		// removed through the list.
		names.remove("Anna");
		list.removeObject("Dirk");
		Gui.flush();
		assertEquals(Arrays.asList("Carl", "Eva"), shown(list));
		// Clearing the collection removes every panel.
		names.clear();
		Gui.flush();
		assertEquals(0, list.getComponentCount());
		frame.dispose();
	}
}
