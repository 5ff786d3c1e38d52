package nl.bririvik.command;

import nl.bririvik.concurrent.ListenerThread;

/**
 * Blocks a thread for execution
 */
public interface Blockable {
	
	/**
	 * Gets this blocker ready for use.
	 * @param blockingThread the thread that will be blocked for later use
	 */
	public void init(ListenerThread blockingThread);
	
	/**
	 * Blocks this thread for execution. The thread will remain blocked until {@link Blockable#unBlock(ListenerThread)} is called.
	 */
	public void block();
	
	/**
	 * Unblocks the thread that was blocked for execution.
	 * @param thread the thread to unblock. This should also be the thread passed to {@link Blockable#init(ListenerThread)} and blocked by {@link Blockable#block()}.
	 */
	public void unBlock(ListenerThread thread);
}
