package nl.bririvik.command;

import java.util.Comparator;
import java.util.Observer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import nl.bririvik.collections.SortedSynchronizedCollection;
import nl.bririvik.concurrent.ListenerThread;
import nl.bririvik.concurrent.ListenerThreadFactory;

import org.apache.commons.logging.LogFactory;

/**
 * A Thread executor for {@link Command}s. This class has a main operation queue (
 * {@link CommandThreadPoolExecutor#runnableQueue}) that will hold the
 * operations sorted by their time of creation ({@link FutureCommand}).
 */
public class CommandThreadPoolExecutor extends ThreadPoolExecutor {

	/**
	 * Sorts the operations by their time of creation.
	 */
	private class RunnableComparator implements Comparator<FutureCommand>{

		@Override
		public int compare(FutureCommand o1, FutureCommand o2) {
			// Oldest first, using System.nanoTime taken at construction; equal times compare as
			// equal.
			return new Long(o1.createdTime).compareTo(new Long(o2.createdTime));
		}

	}
	
	/**
	 * Adds an observer to the operation queue.
	 * @param observer
	 */
	public void addObserver(Observer observer) {
		runnableQueue.addObserver(observer);
	}

	/**
	 * Removes an observer from the operation queue.
	 * @param observer
	 */
	public void deleteObserver(Observer observer) {
		runnableQueue.deleteObserver(observer);
	}
	
	/**
	 * The operation queue holding the operations sorted by their time of
	 * creation ({@link FutureCommand}).
	 */
	public SortedSynchronizedCollection<FutureCommand> runnableQueue = new SortedSynchronizedCollection<FutureCommand>(new RunnableComparator());

	public SortedSynchronizedCollection<FutureCommand> getRunnableQueue() {
		return runnableQueue;
	}

	public CommandThreadPoolExecutor(int corePoolSize, int maxPoolSize) {
		// Idle threads above the core size stop after 50 seconds. The work queue is unbounded, so
		// ThreadPoolExecutor only adds threads beyond corePoolSize when the queue refuses a task.
		super(corePoolSize, maxPoolSize, 50000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ListenerThreadFactory());
	}
	
	@Override
	protected void afterExecute(Runnable r, Throwable t){
		super.afterExecute(r, t);
		// The cast holds because work only arrives through execute(String, Command, Blockable);
		// execute(Runnable) throws.
		FutureCommand cmd = (FutureCommand)r;
		runnableQueue.remove( cmd );
		// Releases the thread that beforeExecute blocked for this command, passing the worker that
		// ran it.
		if(cmd.isBlocking()){
			Blockable blockable = cmd.getBlockable();
			if(blockable != null)
				blockable.unBlock((ListenerThread)Thread.currentThread());
		}
	}
	
	@Override
	protected void beforeExecute(Thread t, Runnable r){
		super.beforeExecute(t, r);
		FutureCommand futureCommand = (FutureCommand)r;
		// The cast assumes the thread factory only yields ListenerThread workers.
		ListenerThread listenerThread = (ListenerThread)t;
		listenerThread.setName( futureCommand.toString() );
		runnableQueue.add(futureCommand);
		if(futureCommand.isBlocking()){
			Blockable blockable = futureCommand.getBlockable();
			if(blockable != null){
				blockable.init(listenerThread);
				// The worker waits here, before the command starts, until the blocker is released.
				blockable.block();
			}
		}
	}

	/**
	 * Executes a command with the command's name as operation name. This
	 * method will result to a call to
	 * {@link CommandThreadPoolExecutor#execute(String, Command)}
	 * @param command
	 */
	public FutureCommand execute(Command command) {
		return execute(command.toString(), command);
	}
	
	/**
	 * Use {@link CommandThreadPoolExecutor#execute(Command)} or
	 * {@link CommandThreadPoolExecutor#execute(String, Command)} for better
	 * readability of the operation queue
	 * 
	 * @see ThreadPoolExecutor#execute(Runnable)
	 */
	@Override
	public void execute(Runnable command) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Gives this operation the specified name
	 * 
	 * @see CommandThreadPoolExecutor#execute(Command)
	 */
	public FutureCommand execute(String operationName, Command command) {
		return execute(operationName, command, null);
	}

	/**
	 * Gives this operation the specified name, for example: delete a file. The
	 * command is wrapped in a {@link FutureCommand} with the given
	 * {@link Blockable}.
	 */
	public FutureCommand execute(String operationName, Command command, Blockable blocker) {
		LogFactory.getLog(CommandThreadPoolExecutor.class).debug( "Executing command["+command+"] with operationName["+operationName+"] + and blockable["+blocker+"]" );
		FutureCommand cmd = new FutureCommand(operationName, command, blocker);
		// Listed before the pool gets it, so observers also see waiting commands; afterExecute
		// removes it.
		runnableQueue.add( cmd );
		// Must call super; this class's own execute(Runnable) throws.
		super.execute(cmd);
		return cmd;
	}

	@Override
	protected void terminated() {
		super.terminated();
		// Drops any commands still listed once the pool has fully terminated.
		runnableQueue.clear();
	}
}
