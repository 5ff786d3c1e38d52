/*
 * Checks the command executor with a single worker. Commands run on ListenerThreads named after
 * their operation, and failures and cancellations reach both the future and the command's hooks.
 * Blocking commands drive their Blockable, and both the queue and each future can be observed. A
 * gate command holds the worker so that later commands stay queued while the test acts on them.
 */
package nl.bririvik.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import nl.bririvik.collections.CollectionModification;
import nl.bririvik.concurrent.ListenerThread;

import org.junit.After;
import org.junit.Test;

public class CommandThreadPoolExecutorTest {

	private CommandThreadPoolExecutor executor = new CommandThreadPoolExecutor(1, 1);

	/** Holds the single worker until it is opened. */
	private final CountDownLatch gate = new CountDownLatch(1);

	/**
	 * Waits on the gate so the worker stays busy; an interrupt while waiting ends the command with
	 * a CommandExecutionException.
	 */
	private final Command<Void> closedGate = new Command<Void>() {
		public Void execute() throws CommandExecutionException {
			try {
				gate.await();
			} catch (InterruptedException e) {
				throw new CommandExecutionException(e);
			}
			return null;
		}
	};

	/**
	 * Synchronized because workers add to it while the test thread reads it.
	 */
	private final List<Object> calls = Collections.synchronizedList(new ArrayList<Object>());

	@After
	public void shutDown() {
		executor.shutdownNow();
	}

	@Test
	public void runsCommandOnListenerThreadNamedAfterOperation() throws Exception {
		FutureCommand future = executor.execute("find worker", new Command<Thread>() {
			public Thread execute() {
				return Thread.currentThread();
			}
		});
		Thread worker = (Thread) future.get(5, TimeUnit.SECONDS);
		assertTrue(worker instanceof ListenerThread);
		// The command returns its own thread, so the test can check that the worker is a
		// ListenerThread carrying the operation name.
		assertEquals("find worker", worker.getName());
		try {
			// Plain Runnables are refused; work must arrive as a command.
			executor.execute(new Runnable() {
				public void run() {
				}
			});
			fail("execute(Runnable) must be refused");
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void failingResultCommandReportsItsException() throws Exception {
		final IllegalStateException failure = new IllegalStateException("broken");
		final CountDownLatch doneCalled = new CountDownLatch(1);
		final Throwable[] fromGetResult = new Throwable[1];
		FutureCommand future = executor.execute("fail", new ResultCommand<String>() {
			public String execute() {
				throw failure;
			}

			protected void done() {
				try {
					getResult();
				} catch (CommandExecutionException e) {
					fromGetResult[0] = e;
				}
				doneCalled.countDown();
			}
		});
		try {
			future.get(5, TimeUnit.SECONDS);
			fail("get must throw");
		} catch (ExecutionException e) {
			// get reports the thrown exception itself as the cause, whereas getResult inside done
			// wraps it in a CommandExecutionException.
			assertEquals(failure, e.getCause());
		}
		// The latch makes the test wait until done has run on the worker before the array is read.
		assertTrue(doneCalled.await(5, TimeUnit.SECONDS));
		assertTrue(fromGetResult[0] instanceof CommandExecutionException);
		assertEquals(failure, fromGetResult[0].getCause());
	}

	@Test
	public void blockingCommandUsesItsBlockable() throws Exception {
		final Thread[] initialised = new Thread[1];
		final CountDownLatch unBlocked = new CountDownLatch(1);
		Blockable blockable = new Blockable() {
			public void init(ListenerThread blockingThread) {
				initialised[0] = blockingThread;
				calls.add("init");
			}

			public void block() {
				calls.add("block");
			}

			public void unBlock(ListenerThread thread) {
				calls.add(thread == initialised[0] ? "unBlock" : "unBlock other");
				unBlocked.countDown();
			}
		};
		// A non-blocking command given the same Blockable records nothing, which is why the
		// expected list starts with init.
		executor.execute("not blocking", new Command<Void>() {
			public Void execute() {
				return null;
			}
		}, blockable);
		executor.execute("blocking", new Command<Void>() {
			public Void execute() {
				calls.add("execute");
				return null;
			}

			public boolean isBlocking() {
				return true;
			}
		}, blockable);
		assertTrue(unBlocked.await(5, TimeUnit.SECONDS));
		// For a blocking command the order is init, block, execute, unBlock, and unBlock gets the
		// same thread as init; a different thread would show as unBlock other.
		assertEquals(Arrays.asList("init", "block", "execute", "unBlock"), calls);
	}

	@Test
	public void queueAndFutureCommandAreObservable() throws Exception {
		Observer recorder = new Observer() {
			public void update(Observable o, Object arg) {
				if (arg instanceof CollectionModification) {
					CollectionModification m = (CollectionModification) arg;
					calls.add(m.getMode() + " " + m.getObject());
				} else {
					calls.add(arg);
				}
			}
		};
		executor.addObserver(recorder);
		// first holds the worker on the closed gate, so second is queued and cannot start before
		// its observer is attached.
		executor.execute("first", closedGate);
		FutureCommand second = executor.execute("second", new Command<Void>() {
			public Void execute() {
				return null;
			}
		});
		second.addObserver(recorder);
		gate.countDown();
		executor.shutdown();
		assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
		// Queue entries print as their operation name. remove first follows add second because
		// first cannot finish before the gate opens. FUTURE_BEING_STARTED comes only from second,
		// the one observed future, before second leaves the queue.
		assertEquals(Arrays.asList(CollectionModification.MODE_ADD + " first",
				CollectionModification.MODE_ADD + " second",
				CollectionModification.MODE_REMOVE + " first",
				FutureCommand.FUTURE_BEING_STARTED,
				CollectionModification.MODE_REMOVE + " second"), calls);
		executor.deleteObserver(recorder);
	}

	@Test
	public void cancelledCommandNeverExecutes() throws Exception {
		// The gate keeps the worker busy so that waiting is still queued when it is cancelled.
		executor.execute("first", closedGate);
		final CountDownLatch doneCalled = new CountDownLatch(1);
		FutureCommand waiting = executor.execute("waiting", new ResultCommand<String>() {
			public String execute() {
				calls.add("execute");
				return "ran";
			}

			protected void cancel() {
				calls.add("cancel");
			}

			protected void done() {
				calls.add("done");
				doneCalled.countDown();
			}
		});
		// Cancelling a queued command calls its cancel and done hooks but never execute; a second
		// cancel returns false.
		assertTrue(waiting.cancel(false));
		assertTrue(waiting.isCancelled());
		assertTrue(doneCalled.await(5, TimeUnit.SECONDS));
		try {
			waiting.get(5, TimeUnit.SECONDS);
			fail("get must throw");
		} catch (CancellationException expected) {
		}
		assertFalse(waiting.cancel(false));
		// Releasing the gate and awaiting termination shows that the worker, once free, still does
		// not run the cancelled command.
		gate.countDown();
		executor.shutdown();
		assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
		assertEquals(Arrays.asList("cancel", "done"), calls);
	}
}
