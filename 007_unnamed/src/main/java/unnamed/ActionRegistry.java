package unnamed;

/**
 * SKELETON ActionRegistry.
 */
public class ActionRegistry {
}
