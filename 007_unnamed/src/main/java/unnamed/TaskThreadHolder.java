package unnamed;

/**
 * SKELETON TaskThreadHolder.
 */
public class TaskThreadHolder {
}
