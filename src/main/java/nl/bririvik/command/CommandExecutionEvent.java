/*
 * Carries the command that was executed, so subscribers such as command groups can see which
 * command ran.
 */
package nl.bririvik.command;

import nl.bririvik.event.Event;

/**
 * A command was executed
 */
public class CommandExecutionEvent implements Event {

	private Command executed;
	
	public CommandExecutionEvent(Command executed){
		this.executed = executed;
	}
	
	public Command getExecutedCommand(){
		return executed;
	}
}
