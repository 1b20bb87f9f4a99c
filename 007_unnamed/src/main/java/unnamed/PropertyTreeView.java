package unnamed;

/**
 * SKELETON PropertyTreeView.
 */
public class PropertyTreeView {
}
