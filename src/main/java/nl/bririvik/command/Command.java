package nl.bririvik.command;

import nl.bririvik.observer.WeakObservable;

/**
 * an executable command
 */
public abstract class Command<V> extends WeakObservable{
	
	/**
	 * This is a regex, so the dot is escaped; a bare dot would match every character.
	 */
	private final String SPLIT = "\\.";
	
	public abstract V execute() throws CommandExecutionException;
	
	public boolean isEnabled(){
		return true;
	}
	
	/**
	 * is this command a blocker?
	 */
	public boolean isBlocking(){
		return false;
	}
	
	@Override
	public String toString(){
		// Splits the fully qualified class name on dots and keeps the last part, so
		// nl.bririvik.command.Foo gives Foo.
		String[] pkgAndName = getClass().getName().split(SPLIT);
		return pkgAndName[pkgAndName.length-1];
	}
}
