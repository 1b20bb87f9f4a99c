package unnamed;

/**
 * SKELETON BaseTree.
 */
public abstract class BaseTree {
}
