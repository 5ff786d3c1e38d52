package nl.bririvik.command;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.AbstractQueuedSynchronizer;

import nl.bririvik.concurrent.ListenerThread;
import nl.bririvik.concurrent.ThreadStatus;
import nl.bririvik.observer.WeakObservable;

import org.apache.commons.logging.LogFactory;

/**
 * A controllable runnable container. This class is an extended version of the
 * FutureTask class and aimed at the usage in
 * {@link CommandThreadPoolExecutor}. A {@link FutureCommand} class is, similar
 * to {@link Command}, an observable object which notifies listeners (provided
 * they are observers) when it is about to get executed.
 * 
 * See also {@link java.util.concurrent.FutureTask}
 */
public class FutureCommand<V> extends WeakObservable implements Future<V>, Runnable {

	private final Sync sync;

	private final String operation;

	private final Blockable blockable;

	/**
	 * Set at construction; the executor orders its queue by it. nanoTime only orders events and is
	 * not wall-clock time.
	 */
	protected final long createdTime = System.nanoTime();
	
	public static final String FUTURE_BEING_STARTED = "futurecommand.start"; 
	
	protected FutureCommand(String operation, Command<V> command) {
		this(operation, command, null);
	}

	protected FutureCommand(String operation, Command<V> command, Blockable blockable) {
		if (command == null)
			throw new NullPointerException();
		sync = new Sync(command);
		this.operation = operation;
		this.blockable = blockable;
	}

	@Override
	public boolean isCancelled() {
		return sync.innerIsCancelled();
	}

	public Blockable getBlockable() {
		return blockable;
	}

	/**
	 * Read from the wrapped command on every call.
	 */
	public boolean isBlocking() {
		return sync.command.isBlocking();
	}
	
	@Override
	public boolean isDone() {
		return sync.innerIsDone();
	}

	/**
	 * When the operation has been cancelled the outcome {@link FutureCommand#get()}  will be undefined.
	 */
	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		return sync.innerCancel(mayInterruptIfRunning);
	}
	
	/**
	 * When the operation has been cancelled the outcome {@link FutureCommand#get()} will be undefined.
	 */
	@Override
	public V get() throws InterruptedException, ExecutionException {
		return sync.innerGet();
	}

	@Override
	public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return sync.innerGet(unit.toNanos(timeout));
	}

	/**
	 * Call back that is run when this operation is done. When <code>command</code> is a
	 * {@link ResultCommand} then its result or throwable will be set and its
	 * done method called, after its cancel method when this operation was cancelled.
	 */
	@SuppressWarnings("unchecked")
	protected void done() {
		// Acts only when the state is RAN or CANCELLED and the release has cleared runner.
		if (isDone()   ) {
			final Command c = sync.innerGetCommand();
			if(c instanceof ResultCommand){
				final ResultCommand rCommand = (ResultCommand)c;
				if(sync.exception != null){
					rCommand.setThrowable(sync.exception);
				}
				try {
					// This does not block: releaseShared ran before done(). After a cancel or an
					// exception, the result is null.
					rCommand.setResult(sync.innerGet());
				} catch (InterruptedException iEx){
					rCommand.setThrowable(iEx);
				}
				if(isCancelled())
					rCommand.cancel();
				rCommand.done();
			}
		}
	}

	/**
	 * See Runnable#run() interface. This method runs the supplied
	 * {@link Command#execute()} method. Exceptions are caught and saved;
	 * {@link FutureCommand#get(long, TimeUnit)} rethrows them wrapped in an
	 * {@link ExecutionException}.
	 */
	@Override
	public void run() {
		sync.innerRun();
	}

	/**
	 * Runs the command without setting a result and resets this operation
	 * to its initial state.
	 */
	protected boolean runAndReset() {
		return sync.innerRunAndReset();
	}

	private final class Sync extends AbstractQueuedSynchronizer {
		private static final long serialVersionUID = 1L;

		/**
		 * States are bit flags, and 0 means not started. RAN and CANCELLED are final.
		 */
		private static final int RUNNING = 1;

		private static final int RAN = 2;

		private static final int CANCELLED = 4;

		private final Command<V> command;

		private V result;

		private Throwable exception;

		private volatile Thread runner;

		Sync(Command<V> command) {
			this.command = command;
		}

		Command<V> innerGetCommand() {
			return command;
		}

		private boolean ranOrCancelled(int state) {
			return (state & (RAN | CANCELLED)) != 0;
		}

		/*
		 * Acquires successfully if in RAN or CANCELLED state and no runner is left, else fails.
		 */
		@Override
		protected int tryAcquireShared(int ignore) {
			return innerIsDone() ? 1 : -1;
		}

		@Override
		protected boolean tryReleaseShared(int ignore) {
			// Clearing runner is what lets innerIsDone become true, so waiting get calls return
			// only after a release.
			runner = null;
			return true;
		}

		boolean innerIsCancelled() {
			// Exact match, so a RAN state never counts as cancelled.
			return getState() == CANCELLED;
		}

		boolean innerIsDone() {
			return ranOrCancelled(getState()) && runner == null;
		}

		V innerGet() throws InterruptedException {
			acquireSharedInterruptibly(0);
			return result;
		}

		V innerGet(long nanosTimeout) throws InterruptedException, ExecutionException, TimeoutException {
			if (!tryAcquireSharedNanos(0, nanosTimeout))
				throw new TimeoutException();
			if (getState() == CANCELLED)
				throw new CancellationException();
			if (exception != null)
				throw new ExecutionException(exception);
			return result;
		}

		void innerSet(V v) {
			// CAS loop that retries if another thread changed the state meanwhile; a task already
			// RAN or CANCELLED keeps its outcome.
			for (;;) {
				int s = getState();
				if (ranOrCancelled(s))
					return;
				if (compareAndSetState(s, RAN)) {
					// Is now RAN
					if(runner instanceof ListenerThread)
						((ListenerThread)runner).setThreadStatus( ThreadStatus.getStatus(s), ThreadStatus.RAN );
					result = v;
					releaseShared(0);
					// Runs on the thread that set the result, after the waiters are released.
					done();
					return;
				}
			}
		}

		void innerSetException(Throwable t) {
			for (;;) {
				int s = getState();
				if (ranOrCancelled(s))
					return;
				if (compareAndSetState(s, RAN)) {
					if(runner instanceof ListenerThread)
						((ListenerThread)runner).setThreadStatus( ThreadStatus.getStatus(s), ThreadStatus.RAN );
					exception = t;
					result = null;
					releaseShared(0);
					done();
					return;
				}
			}
		}

		boolean innerCancel(boolean mayInterruptIfRunning) {
			for (;;) {
				int s = getState();
				if (ranOrCancelled(s))
					return false;
				// Cancelling is also allowed while RUNNING. The command keeps executing unless it
				// is interrupted, and innerSet then drops its result.
				if (compareAndSetState(s, CANCELLED)) {
					// Is now CANCELLED
					if(runner instanceof ListenerThread)
						((ListenerThread)runner).setThreadStatus( ThreadStatus.getStatus(s), ThreadStatus.CANCELLED );
					break;
				}
			}
			if (mayInterruptIfRunning) {
				Thread r = runner;
				if (r != null)
					r.interrupt();
			}
			// Clears runner, so the task counts as done even while the command may still be
			// executing.
			releaseShared(0);
			done();
			return true;
		}

		void innerRun() {
			// Only the first run from state 0 proceeds; a second call or an already cancelled task
			// returns without executing.
			if (!compareAndSetState(0, RUNNING))
				return;
			runner = Thread.currentThread();
			// A cancel since the state change released before runner was set, so release again.
			if (getState() != RUNNING) {
				releaseShared(0);
				return;
			}
			// notify the observers that this command is about to be executed
			setChanged();
			// Observers are notified on the worker thread, before execute starts, with
			// FUTURE_BEING_STARTED as the argument.
			notifyObservers(FUTURE_BEING_STARTED);
			if(runner instanceof ListenerThread)
				((ListenerThread)runner).setThreadStatus( ThreadStatus.NONE, ThreadStatus.RUNNING );
			try {
				V commandResult = command.execute();
				innerSet(commandResult);
			} catch (Throwable ex) {
				LogFactory.getLog( getClass() ).warn( "FutureCommand["+this+"] got an exception.", ex );
				innerSetException(ex);
			}
		}

		boolean innerRunAndReset() {
			if (!compareAndSetState(0, RUNNING))
				return false;
			runner = Thread.currentThread();
			if (getState() != RUNNING) {
				releaseShared(0);
				return false;
			}
			if(runner instanceof ListenerThread)
				((ListenerThread)runner).setThreadStatus( ThreadStatus.NONE, ThreadStatus.RUNNING );
			try {
				command.execute();
				Thread ranOn = runner;
				runner = null;
				// Returns to state 0 so the task can run again; this is false if a cancel happened
				// during execution.
				boolean result = compareAndSetState(RUNNING, 0);
				if(ranOn instanceof ListenerThread)
					((ListenerThread)ranOn).setThreadStatus( ThreadStatus.RUNNING, ThreadStatus.NONE );
				return result;
			} catch (Throwable ex) {
				// A failure leaves the task in RAN for good, so it can no longer be rerun.
				innerSetException(ex);
				return false;
			}
		}
	}

	public Thread getThread() {
		// null before the task starts and again after it is released.
		return sync.runner;
	}

	@Override
	public String toString() {
		return operation;
	}
}
