package unnamed;

/**
 * SKELETON ComponentRegistry.
 */
public class ComponentRegistry {
}
