package unnamed;

/**
 * SKELETON DefaultLayoutTask.
 */
public class DefaultLayoutTask {
}
