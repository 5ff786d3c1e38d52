package nl.bririvik.command;

/**
 * Marks a command that can be grouped in a {@link CommandGroup}.
 */
public interface GroupableCommand {

}
