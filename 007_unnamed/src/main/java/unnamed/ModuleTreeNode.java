package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the tree of available modules: a folder (its user object is the folder name) or a
 * module (its user object is the ScriptModule, shown by its Name).
 */
public class ModuleTreeNode extends DefaultMutableTreeNode {

    public ModuleTreeNode(String folderName) {
        super(folderName, true);
    }

    public ModuleTreeNode(ScriptModule module) {
        super(module, false);
    }

    public boolean isFolder() {
        return !(getUserObject() instanceof ScriptModule);
    }

    public ScriptModule getModule() {
        return isFolder() ? null : (ScriptModule) getUserObject();
    }

    /** The sub-folder with the given name, or null. */
    public ModuleTreeNode findFolder(String name) {
        for (int i = 0; i < getChildCount(); i++) {
            ModuleTreeNode child = (ModuleTreeNode) getChildAt(i);
            if (child.isFolder() && name.equals(child.getUserObject())) {
                return child;
            }
        }
        return null;
    }

    public String toString() {
        if (isFolder()) {
            return String.valueOf(getUserObject());
        }
        String name = getModule().getResult().getProperty("Name");
        return name != null ? name : String.valueOf(getUserObject());
    }
}
