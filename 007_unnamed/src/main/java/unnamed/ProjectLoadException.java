package unnamed;

/**
 * SKELETON ProjectLoadException.
 */
public class ProjectLoadException extends Exception {
}
