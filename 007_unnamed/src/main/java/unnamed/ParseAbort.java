package unnamed;

/**
 * SKELETON ParseAbort.
 */
public class ParseAbort extends Exception {
}
