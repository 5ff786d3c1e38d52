package nl.bririvik.command;

/**
 * A {@link UndoableCommand} can undo an action invoked earlier by a call to
 * {@link UndoableCommand#unExecute()}.
 */
public abstract class UndoableCommand extends Command {

	/**
	 * Reverses the effect of an earlier execute(); failures are reported as
	 * CommandExecutionException.
	 */
	public abstract void unExecute() throws CommandExecutionException;
}
