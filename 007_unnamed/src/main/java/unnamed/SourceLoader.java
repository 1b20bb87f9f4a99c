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
}
