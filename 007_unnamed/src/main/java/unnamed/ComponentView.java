package unnamed;

/**
 * SKELETON ComponentView.
 */
public interface ComponentView {
}
