/*
 * Tracks which of a fixed set of groupable command classes ran most recently. Each delivered
 * execution event whose command class matches an entry moves the remembered index there, and
 * observers are notified only when that index changes.
 */
package nl.bririvik.command;

import nl.bririvik.event.Event;
import nl.bririvik.event.EventMediator;
import nl.bririvik.event.EventSubscriber;
import nl.bririvik.observer.WeakObservable;

public abstract class CommandGroup extends WeakObservable implements EventSubscriber{
	
	private int lastActiveIndex = -1;
	private Class[] commandKlasses = new Class[]{};
	
	public CommandGroup(Class[] gCommands, EventMediator commandEventMediator){
		for(int i=0;i<gCommands.length;i++){
			//verify that the commands are a groupablecommand
			if(!GroupableCommand.class.isAssignableFrom(gCommands[i]))
				throw new IllegalArgumentException(gCommands[i]+" is not a GroupableCommand.");
		}
		commandKlasses = gCommands;
		deliverEvent(commandEventMediator.subscribe(this, CommandExecutionEvent.class));
	}
	
	public Class[] getCommands(){
		return commandKlasses;
	}
	
	/**
	 * Null until a listed command class has run, since the index starts at -1.
	 */
	public Class lastActive(){
		Class lastActive = null;
		if(lastActiveIndex >= 0 && lastActiveIndex < getCommands().length)
			lastActive = getCommands()[lastActiveIndex];
		return lastActive;
	}
	
	@Override
	public boolean deliverEvent(Event event) {
		if(event instanceof CommandExecutionEvent){
			Class executed = ((CommandExecutionEvent)event).getExecutedCommand().getClass(); 
			for(int i=0;i<getCommands().length;i++){
				// Exact class match, so a subclass of a listed class does not count.
				if(executed == getCommands()[i]){
					int oldValue = lastActiveIndex;
					int newValue = i;
					lastActiveIndex = newValue;
					if(oldValue != newValue){
						setChanged();
						notifyObservers();
					}
					break;
				}
			}
			// Returns true for any execution event, even when its command is not in this group.
			return true;
		}
		return false;
	}
}
