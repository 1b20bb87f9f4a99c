package unnamed;

/**
 * SKELETON ActionSelectionHandler.
 */
public class ActionSelectionHandler {
}
