package unnamed;

/**
 * SKELETON TreeIconRenderer.
 */
public class TreeIconRenderer {
}
