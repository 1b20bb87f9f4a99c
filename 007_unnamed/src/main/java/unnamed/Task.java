package unnamed;

/**
 * SKELETON Task.
 */
public class Task {
}
