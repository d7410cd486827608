package nl.bririvik.swing;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Test helper: finds components, shows them and waits for the event dispatch thread. */
public final class Gui {

	/** All components of the given type below <code>root</code>, in tree order. */
	public static <C extends Component> List<C> find(Container root, Class<C> type) {
		List<C> result = new ArrayList<C>();
		for (Component child : root.getComponents()) {
			// Depth first: a component comes before its descendants.
			if (type.isInstance(child)) {
				result.add(type.cast(child));
			}
			if (child instanceof Container) {
				result.addAll(find((Container) child, type));
			}
		}
		return result;
	}

	/** Runs <code>work</code> on the event dispatch thread and returns its result. */
	public static <T> T edt(Callable<T> work) throws Exception {
		// A list holds the result because the lambda cannot assign a local. Not to be called on
		// the event dispatch thread, where invokeAndWait throws.
		List<T> result = new ArrayList<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(work.call());
			} catch (Exception e) {
				// invokeAndWait rethrows this wrapped in an InvocationTargetException.
				throw new IllegalStateException(e);
			}
		});
		return result.get(0);
	}

	/** Clicks the button on the event dispatch thread. */
	public static void click(AbstractButton button) throws Exception {
		edt(() -> {
			button.doClick();
			return null;
		});
	}

	/** Runs what is queued on the event dispatch thread. */
	public static void flush() throws Exception {
		// Returns once every event queued before it has been handled.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Waits up to five seconds for the condition, then flushes the event dispatch thread. */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			Thread.sleep(10);
		}
		// Lets event dispatch work caused by the change finish before the test checks.
		flush();
	}

	/** Shows the component in a packed frame. */
	public static JFrame show(Component component) throws Exception {
		return edt(() -> {
			JFrame frame = new JFrame("test");
			frame.add(component);
			// Packed before shown so the layout's preferred sizes apply.
			frame.pack();
			frame.setVisible(true);
			return frame;
		});
	}

	/** Packs and shows the dialog that <code>build</code> makes, on the event dispatch thread. */
	public static <D extends Window> D show(Callable<D> build) throws Exception {
		return edt(() -> {
			D dialog = build.call();
			dialog.pack();
			dialog.setVisible(true);
			return dialog;
		});
	}
}
