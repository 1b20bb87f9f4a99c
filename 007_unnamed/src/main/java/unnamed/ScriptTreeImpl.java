/*
 * Keeps a root folder and places nodes under folder paths, creating any missing folder for each
 * segment. findOrAddNode normalizes separators, then recurses through insertNode; createNode makes
 * the same call, and loadAll replaces the tree with a fresh root.
 */
package unnamed;

import java.io.File;

/**
 * Builds a tree of script nodes from slash-separated paths.
 */

public class ScriptTreeImpl implements SourceLoader {

    public ScriptNodeBase root;

    public ScriptTreeImpl() {
        loadAll();
    }

    public void loadAll() {
        root = createFolder("All modules");
        root.setName("root");
    }

    /** A new folder node with the title. */
    public ScriptNodeBase createFolder(String title) {
        ScriptNodeBase folder = new ScriptNodeImpl();
        folder.setTitle(title);
        return folder;
    }

    public ScriptNodeBase createNode(String name, ScriptNodeBase node) {
        return findOrAddNode(name, node);
    }

    private ScriptNodeBase insertNode(ScriptNodeBase baseNode, ScriptNodeBase node, String name) {

        ScriptNodeBase newNode = null;

        // Splits off the first segment: for a/b, nextS is 1, newItem is a, and the rest b goes to
        // the recursive call.
        int nextS = name.indexOf('/');
        boolean isLast = nextS == -1;

        String newItem;
        if (isLast)
            newItem = name;
        else {
            newItem = name.substring(0, nextS);
        }

        ScriptNodeBase tmp = baseNode.getFirstChild();

        // The first child whose name equals the segment is reused, so repeated paths share
        // folders.
        for (; tmp != null; tmp = tmp.getNextSibling())
            if (tmp.getName().equals(newItem)) {
                newNode = tmp;
                break;
            }

        if (newNode == null) {
            newNode = createFolder(newItem);
            baseNode.addChild(newNode);
        }

        ScriptNodeBase result = null;

        // The last segment is a folder too: the node is added under it and that folder is
        // returned, so a/b puts the node inside b.
        if (isLast) {
            newNode.addChild(node);
            result = newNode;
        } else
            result = insertNode(newNode, node, name.substring(nextS + 1));

        return result;
    }

    public ScriptNodeBase findOrAddNode(String name, ScriptNodeBase node) {

        // Platform separators become slashes before splitting.
        name = name.replace(File.separatorChar, '/');
        return insertNode(root, node, name);
    }

    public void printNode(ScriptNodeBase node, int crd) {

        // Indents six spaces per depth, then recurses into children one level deeper and along
        // siblings at the same depth.
        for (int i = 0; i < 2 * crd; i++)
            System.out.print("   ");
        System.out.println(node.getName() + " ----L" + crd);

        if (node.getFirstChild() != null) printNode(node.getFirstChild(), crd + 1);
        if (node.getNextSibling() != null) printNode(node.getNextSibling(), crd);
    }

    public void printTree() {
        printNode(root, 0);
    }

    public ScriptNodeBase getRoot() {
        return root;
    }
}
