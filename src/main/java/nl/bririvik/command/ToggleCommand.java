package nl.bririvik.command;

/**
 * A view on a commands state
 */
public interface ToggleCommand {

	/**
	 * True when the command's state is currently selected.
	 */
	public boolean isSelected();

}
