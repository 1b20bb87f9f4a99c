package unnamed;

/**
 * SKELETON ProjectOpenException.
 */
public class ProjectOpenException extends Exception {
}
