/*
 * Runs commands that block on latches in a single-thread CommandThreadPoolExecutor and checks what
 * the panels show while commands run, wait in the queue, report progress and are cancelled. A
 * Waiting command may fire a message and progress through the ListenerThread it runs on, counts
 * down its started latch, then blocks until the test counts down its release latch. The tests wait
 * on started before asserting and count down release to let the pool move on. The second test also
 * records the order in which the executor calls a Blockable around each command, including one
 * that failed.
 */
package nl.bririvik.swing.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import nl.bririvik.command.Blockable;
import nl.bririvik.command.Command;
import nl.bririvik.command.CommandExecutionException;
import nl.bririvik.command.CommandThreadPoolExecutor;
import nl.bririvik.command.FutureCommand;
import nl.bririvik.concurrent.ListenerThread;
import nl.bririvik.swing.Gui;

import org.junit.Test;

public class BackgroundCommandsTest {

	/** Reports a message and progress, then waits until released or interrupted. */
	static class Waiting extends Command<Boolean> {
		/**
		 * Lets the test wait until execute is really running on the pool thread, so assertions
		 * never race the command's start.
		 */
		CountDownLatch started = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		/**
		 * Only when set does execute cast the current thread to ListenerThread, so it relies on
		 * the executor running commands on such a thread.
		 */
		boolean report;

		public Boolean execute() throws CommandExecutionException {
			if (report) {
				((ListenerThread) Thread.currentThread()).fireMessageUpdate("working");
				((ListenerThread) Thread.currentThread()).fireProgressChanged(2, 10);
				((ListenerThread) Thread.currentThread()).fireProgressChanged(3, 10);
			}
			started.countDown();
			try {
				// Waits without a timeout, so only a countdown of release or an interrupt ends it;
				// an interrupt becomes a CommandExecutionException, which is how cancelling makes
				// the command fail.
				release.await();
			} catch (InterruptedException e) {
				throw new CommandExecutionException("cancelled");
			}
			return true;
		}
	}

	/**
	 * Texts of all JLabels in the panel, in the order Gui.find yields them, so assertions can
	 * compare whole rows.
	 */
	private static List<String> labels(ThreadPoolListPanel panel) {
		List<String> result = new ArrayList<String>();
		for (JLabel label : Gui.find(panel, JLabel.class)) {
			result.add(label.getText());
		}
		return result;
	}

	@Test
	public void thePoolRunsOneAtATimeAndTheListShowsTheQueuedCommands() throws Exception {
		// One thread, so the second command has to wait until the first is released.
		CommandThreadPoolExecutor executor = new CommandThreadPoolExecutor(1);
		ThreadPoolListPanel panel = new ThreadPoolListPanel(executor);
		JFrame frame = Gui.show(panel);
		Waiting first = new Waiting();
		Waiting second = new Waiting();
		first.report = true;
		executor.execute("first", first, null);
		FutureCommand waiting = executor.execute("second", second, null);

		assertTrue(first.started.await(5, TimeUnit.SECONDS));
		assertTrue(Gui.find(new QueuedOperationDecoratorPanel(waiting), JLabel.class).get(0).getText().startsWith("second - waiting"));
		// The pause gives a wrongly started second command time to count down its latch, and the
		// flush lets pending progress events reach the panel.
		Thread.sleep(200);
		Gui.flush();
		assertEquals(1, second.started.getCount());
		// The first row carries the last progress event, 3 of 10, which replaced 2 of 10; the
		// waiting command shows only its name.
		assertEquals(Arrays.asList("first[Running..][3 of 10]", "second"), labels(panel));

		first.release.countDown();
		assertTrue(second.started.await(5, TimeUnit.SECONDS));
		Gui.waitFor(() -> executor.getRunnableQueue().size() == 1);
		assertEquals(Arrays.asList("second[Running..]"), labels(panel));

		second.release.countDown();
		Gui.waitFor(() -> executor.getRunnableQueue().isEmpty());
		// When every command has finished, the list panel has no rows left.
		assertEquals(0, panel.getComponentCount());
		frame.dispose();
	}

	@Test
	public void panelsShowProgressCancelInterruptsAndTheBlockableIsReleasedAfterAFailure() throws Exception {
		CommandThreadPoolExecutor executor = new CommandThreadPoolExecutor(1);
		List<String> calls = new CopyOnWriteArrayList<String>();
		// One-element arrays let the anonymous Blockable hand back the panels it builds in init,
		// since it can only capture effectively final locals.
		ListenerThreadDecoratorPanel[] panels = new ListenerThreadDecoratorPanel[1];
		ListenerThreadDecoratorStatusbarPanel[] statusbars = new ListenerThreadDecoratorStatusbarPanel[1];
		Blockable blockable = new Blockable() {
			public void block() {
				calls.add("block");
			}

			public void init(ListenerThread thread) {
				calls.add("init " + thread.getName());
				panels[0] = new ListenerThreadDecoratorPanel(thread);
				statusbars[0] = new ListenerThreadDecoratorStatusbarPanel(thread);
			}

			public void unBlock(ListenerThread thread) {
				calls.add("unBlock " + thread.getName());
			}
		};
		Waiting cancelled = new Waiting();
		cancelled.report = true;
		executor.execute("cancelled", cancelled, blockable);
		assertTrue(cancelled.started.await(5, TimeUnit.SECONDS));
		// Lets the message and progress events fired before started reach the panels before they
		// are read.
		Gui.flush();

		JProgressBar bar = Gui.find(panels[0], JProgressBar.class).get(0);
		assertEquals(3, bar.getValue());
		assertEquals(10, bar.getMaximum());
		assertEquals(3, Gui.find(statusbars[0], JProgressBar.class).get(0).getValue());
		List<JLabel> labels = Gui.find(panels[0], JLabel.class);
		assertEquals("cancelled", labels.get(0).getText());
		assertEquals("working", labels.get(1).getText());

		// The panel's button cancels the running command; its await is interrupted and execute
		// throws, and the queue then empties.
		Gui.find(panels[0], JButton.class).get(0).doClick();
		Gui.waitFor(() -> executor.getRunnableQueue().isEmpty());
		Waiting next = new Waiting();
		// Released in advance, so next returns as soon as it starts.
		next.release.countDown();
		executor.execute("next", next, blockable);
		assertTrue(next.started.await(5, TimeUnit.SECONDS));
		Gui.waitFor(() -> executor.getRunnableQueue().isEmpty());
		// Each command gets block, init and unBlock in that order, with the name given to execute;
		// the failed command is still unblocked, so the same Blockable serves the next one.
		assertEquals(Arrays.asList("block", "init cancelled", "unBlock cancelled", "block", "init next", "unBlock next"), calls);
	}
}
