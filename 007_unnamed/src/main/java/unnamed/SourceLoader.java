package unnamed;

/**
 * Tree of script nodes addressed by slash-separated paths.
 */
public interface SourceLoader {
    /**
     * Places node under the slash-separated path and returns the node holding it.
     */
    ScriptNodeBase findOrAddNode(String string, ScriptNodeBase node);

    ScriptNodeBase getRoot();

    /** The same as findOrAddNode: the node that holds the placed node. */
    ScriptNodeBase createNode(String path, ScriptNodeBase node);

    /** Starts the tree again from an empty root, before the script roots are loaded. */
    void loadAll();
}
