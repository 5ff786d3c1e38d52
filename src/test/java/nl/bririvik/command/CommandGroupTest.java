/*
 * Checks that a command group accepts only groupable command classes and follows, through the
 * event mediator, which of its classes ran last, telling observers only when that changes.
 */
package nl.bririvik.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import nl.bririvik.event.EventMediator;

import org.junit.Test;

public class CommandGroupTest {

	static class Open extends Command<Void> implements GroupableCommand {
		public Void execute() {
			return null;
		}
	}

	/**
	 * Close extends Open, yet the group reports the exact class that ran.
	 */
	static class Close extends Open {
	}

	private final EventMediator mediator = new EventMediator();

	/**
	 * Each group is an anonymous subclass built on the shared mediator, so every group sees the
	 * same published events.
	 */
	private CommandGroup group(Class... commands) {
		return new CommandGroup(commands, mediator) {
		};
	}

	@Test
	public void refusesACommandThatIsNotGroupable() {
		try {
			group(Open.class, String.class);
			fail("String is not a GroupableCommand");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void followsTheLastExecutedCommand() {
		CommandGroup group = group(Open.class, Close.class);
		final List<Class> told = new ArrayList<Class>();
		Observer observer = new Observer() {
			public void update(Observable o, Object arg) {
				told.add(((CommandGroup) o).lastActive());
			}
		};
		group.addObserver(observer);
		assertNull(group.lastActive());
		// The second Close event leaves the last active class unchanged, so observers hear only
		// Close and then Open.
		mediator.publish(new CommandExecutionEvent(new Close()));
		mediator.publish(new CommandExecutionEvent(new Close()));
		mediator.publish(new CommandExecutionEvent(new Open()));
		assertEquals(Open.class, group.lastActive());
		List<Class> expected = new ArrayList<Class>();
		expected.add(Close.class);
		expected.add(Open.class);
		assertEquals(expected, told);

		// A group built after these events already reports Open, taken from what the mediator last
		// published.
		assertEquals(Open.class, group(Open.class, Close.class).lastActive());
		group.deleteObserver(observer);
	}
}
