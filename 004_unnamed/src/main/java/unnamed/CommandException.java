package unnamed;

/**
 * Exception thrown by the <code>ScmCommand</code> classes.
 * 
 */
public class CommandException extends Exception {

	/**
	 * Constructs a <code>CommandException</code> with no detail  message. A
	 * detail message is a String that describes this particular exception.
	 */
	public CommandException() {
		super();
	}

	/**
	 * Constructs a <code>CommandException</code> with the specified
	 * detail message. A detail message is a String that describes this
	 * particular exception.
	 * @param s the String containing a detail message
	 */
	public CommandException(String s) {
		// Exceptions thrown by doIt are stored on the command and rethrown by ScmCommand.execute
		// in the calling thread.
		super(s);
	}

}
