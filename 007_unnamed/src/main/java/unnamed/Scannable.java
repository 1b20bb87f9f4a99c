package unnamed;

/**
 * SKELETON Scannable.
 */
public interface Scannable {
}
