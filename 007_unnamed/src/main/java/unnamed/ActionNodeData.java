package unnamed;

/**
 * SKELETON ActionNodeData.
 */
public interface ActionNodeData {
}
