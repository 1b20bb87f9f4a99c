package unnamed;

/**
 * SKELETON StatusBarRegistry.
 */
public class StatusBarRegistry {
}
