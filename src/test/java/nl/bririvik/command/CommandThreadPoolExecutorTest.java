package nl.bririvik.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import nl.bririvik.concurrent.ListenerThread;

import org.junit.After;
import org.junit.Test;

public class CommandThreadPoolExecutorTest {

	private CommandThreadPoolExecutor executor = new CommandThreadPoolExecutor(1, 1);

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
		assertEquals("find worker", worker.getName());
		try {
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
			assertEquals(failure, e.getCause());
		}
		assertTrue(doneCalled.await(5, TimeUnit.SECONDS));
		assertTrue(fromGetResult[0] instanceof CommandExecutionException);
		assertEquals(failure, fromGetResult[0].getCause());
	}
}
