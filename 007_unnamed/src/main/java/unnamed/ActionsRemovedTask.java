package unnamed;

/**
 * SKELETON ActionsRemovedTask.
 */
public class ActionsRemovedTask {
}
