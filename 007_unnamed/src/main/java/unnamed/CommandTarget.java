package unnamed;

/**
 * SKELETON CommandTarget.
 */
public interface CommandTarget {
}
