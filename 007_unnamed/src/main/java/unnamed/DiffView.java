package unnamed;

/**
 * SKELETON DiffView.
 */
public interface DiffView {
}
