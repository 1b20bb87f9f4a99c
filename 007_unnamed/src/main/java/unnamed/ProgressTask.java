package unnamed;

/**
 * SKELETON ProgressTask.
 */
public class ProgressTask {
}
