package unnamed;

/**
 * SKELETON TreeChooser.
 */
public interface TreeChooser {
}
