package unnamed;

import java.util.StringTokenizer;

import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of available modules the script registry shows: each module is put under the
 * folders named by its "Folder" property ('/'-separated, for example "Early Access/Tool"),
 * the folders being made as they are first needed.
 */
public class ModuleTree extends DefaultTreeModel {

    public ModuleTree(ModuleTreeNode root) {
        super(root, true);
    }

    /** Adds the module under its folder path. */
    public void add(ScriptModule module) {
        ModuleTreeNode parent = (ModuleTreeNode) getRoot();
        String folder = module.getResult().getProperty("Folder");
        if (folder != null) {
            StringTokenizer names = new StringTokenizer(folder, "/");
            while (names.hasMoreTokens()) {
                String name = names.nextToken().trim();
                if (name.length() == 0) {
                    continue;
                }
                ModuleTreeNode child = parent.findFolder(name);
                if (child == null) {
                    child = new ModuleTreeNode(name);
                    insertNodeInto(child, parent, parent.getChildCount());
                }
                parent = child;
            }
        }
        insertNodeInto(new ModuleTreeNode(module), parent, parent.getChildCount());
    }
}
