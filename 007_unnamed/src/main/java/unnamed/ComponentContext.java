package unnamed;

/**
 * SKELETON ComponentContext.
 */
public interface ComponentContext {
}
