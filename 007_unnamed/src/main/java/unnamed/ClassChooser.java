package unnamed;

/**
 * SKELETON ClassChooser.
 */
public interface ClassChooser {
}
