package unnamed;

/**
 * SKELETON ReadOnlyTokenException.
 */
public class ReadOnlyTokenException extends Exception {
}
