package unnamed;

/**
 * SKELETON BlockContext.
 */
public interface BlockContext {
}
