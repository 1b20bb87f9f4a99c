/*
 * Presents a node of a ScriptTreeNode tree through the ScriptNodeBase interface without copying
 * it. Each wrapper holds the shared TreeModel, the wrapper of its parent and the wrapped node.
 * getFirstChild and getNextSibling build a new wrapper on each call, so walking the tree creates
 * wrappers as it goes, and two visits to one node give distinct objects. Reads go to the wrapped
 * node, and every mutator throws UnsupportedOperationException.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.scriptapi.Script;

import com.cyrenia.util.io.FileEx;

import java.io.File;

import javax.swing.tree.TreeModel;

/**
 * Read-only module tree node over a node of the script registry's tree model; children and
 * siblings are wrapped as they are asked for.
 */
public class ScriptTreeModel implements ScriptNodeBase {
    public final TreeModel model;
    public final ScriptNodeBase parent;
    public final ScriptTreeNode node;

    public ScriptTreeModel(TreeModel model, ScriptNodeBase parent, ScriptTreeNode node) {
        this.model = model;
        this.parent = parent;
        this.node = node;
    }

    private ScriptNodeBase wrap(ScriptNodeBase parent, ScriptTreeNode other) {
        // Returns null when the underlying node has no such neighbour, which ends the chain for
        // callers walking children or siblings.
        return other == null ? null : new ScriptTreeModel(model, parent, other);
    }

    public ScriptNodeBase getFirstChild() {
        // This wrapper becomes the child's parent, so the child's getParent returns this view.
        return wrap(this, node.getFirstChildNode());
    }

    public ScriptNodeBase getNextSibling() {
        // A sibling shares this node's parent, so the parent wrapper is passed on instead of this
        // one.
        return wrap(parent, node.getNextNode());
    }

    public ScriptNodeBase getParent() {
        return parent;
    }

    public String getTitle() {
        return node.getTitle();
    }

    public String getName() {
        // The name is the node's display name, not its title.
        return node.getDisplayName();
    }

    public String getType() {
        return node.getNodeType();
    }

    public IdeScript getScript() {
        return node.getScript();
    }

    public File getFile() {
        return node.getFile();
    }

    // the registry's tree is only read through this view

    public void setDescription(String description) {
        // Setters throw instead of ignoring the call, so code that builds a tree through
        // ScriptNodeBase setters must not be handed this view.
        throw new UnsupportedOperationException("read-only module tree");
    }

    public void setTitle(String sTitle) {
        throw new UnsupportedOperationException("read-only module tree");
    }

    public void setName(String name) {
        throw new UnsupportedOperationException("read-only module tree");
    }

    public void setFile(File file) {
        throw new UnsupportedOperationException("read-only module tree");
    }

    public void addChild(ScriptNodeBase node) {
        throw new UnsupportedOperationException("read-only module tree");
    }

    public void setScript(IdeScript script) {
        throw new UnsupportedOperationException("read-only module tree");
    }

    public void setScriptObject(Script script) {
        throw new UnsupportedOperationException("read-only module tree");
    }

    public String getNodeType() {
        return getType();
    }

    public ScriptNodeBase getFirstChildNode() {
        return getFirstChild();
    }

    public ScriptNodeBase getNextNode() {
        return getNextSibling();
    }

    /**
     * The type comes from the given file through DefaultScriptTreeNode, not from the wrapped node.
     */
    public String detectNodeType(FileEx file) {
        return DefaultScriptTreeNode.typeOf(file);
    }

    public void setNodeType(String type) {
        throw new UnsupportedOperationException("read-only module tree");
    }

    public void setLabel(String label) {
        throw new UnsupportedOperationException("read-only module tree");
    }
}
