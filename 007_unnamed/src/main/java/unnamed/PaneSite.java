package unnamed;

/**
 * SKELETON PaneSite.
 */
public interface PaneSite {
}
