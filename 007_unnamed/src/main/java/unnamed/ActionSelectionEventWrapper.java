package unnamed;

/**
 * SKELETON ActionSelectionEventWrapper.
 */
public class ActionSelectionEventWrapper {
}
