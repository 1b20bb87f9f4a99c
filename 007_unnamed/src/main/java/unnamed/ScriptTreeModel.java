package unnamed;

/**
 * SKELETON ScriptTreeModel.
 */
public class ScriptTreeModel {
}
