package unnamed;

/**
 * SKELETON AbstractBuildAction.
 */
public abstract class AbstractBuildAction {
}
