package unnamed;

/**
 * SKELETON RefreshTask.
 */
public class RefreshTask {
}
