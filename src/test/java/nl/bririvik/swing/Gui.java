package nl.bririvik.swing;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Test helper: finds components, shows them and waits for the event dispatch thread. */
public final class Gui {

	/** All components of the given type below <code>root</code>, in tree order. */
	public static <C extends Component> List<C> find(Container root, Class<C> type) {
		List<C> result = new ArrayList<C>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				result.add(type.cast(child));
			}
			if (child instanceof Container) {
				result.addAll(find((Container) child, type));
			}
		}
		return result;
	}

	/** Runs what is queued on the event dispatch thread. */
	public static void flush() throws Exception {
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
		flush();
	}

	/** Shows the component in a packed frame. */
	public static JFrame show(Component component) throws Exception {
		JFrame[] frame = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JFrame("test");
			frame[0].add(component);
			frame[0].pack();
			frame[0].setVisible(true);
		});
		return frame[0];
	}
}
