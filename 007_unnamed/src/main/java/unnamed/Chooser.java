package unnamed;

/**
 * SKELETON Chooser.
 */
public interface Chooser {
}
