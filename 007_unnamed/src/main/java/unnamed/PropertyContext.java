package unnamed;

/**
 * SKELETON PropertyContext.
 */
public class PropertyContext {
}
