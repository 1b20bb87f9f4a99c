package unnamed;

/**
 * Told which tree node a tree-table view has selected.
 */
public interface NodeListener {
    void setNode(UINode node);
}
