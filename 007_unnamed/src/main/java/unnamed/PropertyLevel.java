package unnamed;

/**
 * SKELETON PropertyLevel.
 */
public class PropertyLevel {
}
