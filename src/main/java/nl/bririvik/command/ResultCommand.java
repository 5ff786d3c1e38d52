package nl.bririvik.command;

/**
 * A result {@link Command} will execute an action on a thread. The difference
 * with {@link Command} is that a result command can return a state after the
 * action is finished. This state is a generic type. Use
 * {@link FutureCommand#get()} to get this state.
 */
public abstract class ResultCommand<V> extends Command {

	private V result;
	
	private Throwable t;
	
	/**
	 * This method will be called whenever this result command is done
	 * running. That is to say when this command's {@link ResultCommand#execute()}
	 * throws an exception or returns a result. 
	 */
	protected void done(){
	}
	
	@Override
	public abstract V execute() throws CommandExecutionException;
	
	/**
	 * FutureCommand.done() calls this before calling done().
	 */
	protected final void setResult(V result){
		this.result = result;
	}
	
	/**
	 * Throws whenever a throwable was recorded, even if a result was also set.
	 */
	protected final V getResult() throws CommandExecutionException {
		if(t != null)
			throw new CommandExecutionException(t);
		return result;
	}

	protected void cancel(){
		
	}
	
	/**
	 * Once set, getResult throws it, wrapped in a CommandExecutionException.
	 */
	protected final void setThrowable(Throwable t){
		this.t = t;
	}

}
