package nl.bririvik.command;

/**
 * Thrown when a command fails; the cause is what went wrong.
 */
public class CommandExecutionException extends Exception {
	private static final long serialVersionUID = 1L;

	public CommandExecutionException(Throwable cause){
		super(cause);
	}
}
