package unnamed;

/**
 * SKELETON ActionViewController.
 */
public interface ActionViewController {
}
