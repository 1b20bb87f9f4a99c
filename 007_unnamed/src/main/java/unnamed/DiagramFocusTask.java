package unnamed;

/**
 * SKELETON DiagramFocusTask.
 */
public class DiagramFocusTask {
}
