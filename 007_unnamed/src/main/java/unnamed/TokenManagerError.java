package unnamed;

/**
 * SKELETON TokenManagerError.
 */
public class TokenManagerError extends Exception {
}
