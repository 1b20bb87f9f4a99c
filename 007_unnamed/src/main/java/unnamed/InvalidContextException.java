package unnamed;

/**
 * Exception für ungültigen Kontext
 */
public class InvalidContextException extends Exception {
}
