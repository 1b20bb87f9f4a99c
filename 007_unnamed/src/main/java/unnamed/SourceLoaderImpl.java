package unnamed;

/**
 * The module tree of the script manager (script loader version 1): ScriptTreeImpl's placing of
 * nodes by slash-separated group paths, over DefaultScriptTreeNode nodes, so the folders and packages
 * it makes take the manager's script nodes as children. The root is of the "root" type.
 */
public class SourceLoaderImpl extends ScriptTreeImpl {

    public void loadAll() {
        super.loadAll();
        root.setNodeType(ScriptNodeBase.ROOT_TYPE);
        root.setLabel("All modules");
    }

    public ScriptNodeBase createFolder(String title) {
        ScriptNodeBase folder = new DefaultScriptTreeNode();
        folder.setLabel(title);
        return folder;
    }
}
