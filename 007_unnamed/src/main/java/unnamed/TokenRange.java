package unnamed;

/**
 * SKELETON TokenRange.
 */
public class TokenRange {
}
