package unnamed;

/**
 * SKELETON ActionsMovedTask.
 */
public class ActionsMovedTask {
}
