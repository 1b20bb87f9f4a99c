package unnamed;

/**
 * A node in a script's structure tree.
 */
public interface ScriptTreeNode3 extends ScriptNodeInfo {
    /**
     * Script this node belongs to.
     *
     * @return the script
     */
    public Script2 getScript();

    /**
     * Display name of the node.
     *
     * @return a string
     */
    public String getName();

    /**
     * Type name of the node.
     *
     * @return a string
     */
    public String getType();

    /**
     * Default node of the subtree.
     *
     * @return a node
     */
    public ScriptTreeNode3 getDefaultNode();
}
