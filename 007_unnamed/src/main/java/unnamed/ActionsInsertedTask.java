package unnamed;

/**
 * SKELETON ActionsInsertedTask.
 */
public class ActionsInsertedTask {
}
