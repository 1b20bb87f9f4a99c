package unnamed;

/**
 * SKELETON TreeSelectionHandler.
 */
public class TreeSelectionHandler {
}
