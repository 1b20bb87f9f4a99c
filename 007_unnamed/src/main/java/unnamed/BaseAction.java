package unnamed;

/**
 * SKELETON BaseAction.
 */
public abstract class BaseAction {
}
