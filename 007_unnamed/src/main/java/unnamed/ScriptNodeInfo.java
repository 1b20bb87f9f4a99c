package unnamed;

/**
 * What the script tree queries read of a node: the module it belongs to, its name and its node
 * type (ScriptNodeBase's *_TYPE names).
 */
public interface ScriptNodeInfo {
    ScriptModule getScript();

    String getName();

    String getType();
}
