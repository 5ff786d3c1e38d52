/*
 * Sorts the command-line words by adding them, from a command on the executor's single worker, to
 * an observable collection ordered by the natural comparator. Each reported change is printed, and
 * then the list the command returns through its future is printed.
 */
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import nl.bririvik.collections.CollectionModification;
import nl.bririvik.collections.SortedSynchronizedCollection;
import nl.bririvik.command.CommandThreadPoolExecutor;
import nl.bririvik.command.FutureCommand;
import nl.bririvik.command.ResultCommand;

/**
 * Sorts the words given on the command line by a command on the executor's worker thread.
 */
public class Example {

	public static void main(final String[] args) throws Exception {
		// Without words there is nothing to sort, so the program prints usage and exits with
		// status 1.
		if (args.length == 0) {
			System.err.println("usage: java -cp \"target/classes:target/dependency/*\" example/Example.java WORD...");
			System.exit(1);
		}
		final SortedSynchronizedCollection<String> words = new SortedSynchronizedCollection<String>(Comparator.<String>naturalOrder());
		Observer printer = new Observer() {
			public void update(Observable o, Object arg) {
				CollectionModification m = (CollectionModification) arg;
				// Each change is printed with its position in sorted order: adding b and then a
				// prints "add at 0: b" and then "add at 0: a".
				String mode = m.isAddition() ? "add" : m.isRemoval() ? "remove" : "clear";
				System.out.println(mode + " at " + m.getIndex() + ": " + m.getObject());
			}
		};
		words.addObserver(printer);

		CommandThreadPoolExecutor executor = new CommandThreadPoolExecutor(1, 1);
		FutureCommand future = executor.execute("sort words", new ResultCommand<List<String>>() {
			public List<String> execute() {
				for (String word : args)
					words.add(word);
				// The copy is taken on the worker after every add, so the future's value is a
				// plain list already in sorted order.
				return new ArrayList<String>(words);
			}
		});
		// get blocks until the command has run, so all the printed adds come before the sorted
		// line.
		System.out.println("sorted: " + future.get());
		words.deleteObserver(printer);
		executor.shutdown();
	}
}
