package unnamed;

/**
 * A node in a script's structure tree.
 */
public interface ScriptStructureNode extends ScriptNodeInfo {
    /**
     * Script this node belongs to.
     *
     * @return the script
     */
    public ScriptModule getScript();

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
    public ScriptStructureNode getDefaultNode();
}
