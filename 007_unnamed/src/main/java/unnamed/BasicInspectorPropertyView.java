package unnamed;

/**
 * SKELETON BasicInspectorPropertyView.
 */
public abstract class BasicInspectorPropertyView {
}
