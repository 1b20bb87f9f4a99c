package unnamed;

/**
 * SKELETON ScriptNodeInfo.
 */
public class ScriptNodeInfo {
}
