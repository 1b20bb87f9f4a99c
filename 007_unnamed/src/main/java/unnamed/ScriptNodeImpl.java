package unnamed;

import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.scriptapi.Script;

import com.cyrenia.util.io.FileEx;

import java.io.File;

/**
 * A node of the module tree built by ScriptTreeImpl: a folder or a module with its title, file
 * and script; children form a chain from the first child through the next siblings.
 */
public class ScriptNodeImpl implements ScriptNodeBase {
    public String title;
    public String name;
    public String description;
    public File file;
    public IdeScript script;
    public Script scriptObject;
    public ScriptNodeImpl parent;
    public ScriptNodeImpl firstChild;
    public ScriptNodeImpl nextSibling;
    /** The type set explicitly; null while the node's type follows from its script. */
    public String nodeType;

    public void setDescription(String description) {
        this.description = description;
    }

    /** A node without a name of its own is known by its title. */
    public void setTitle(String sTitle) {
        this.title = sTitle;
        if (name == null)
            name = sTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /** Adds the node as the last child. */
    public void addChild(ScriptNodeBase node) {
        ScriptNodeImpl child = (ScriptNodeImpl) node;
        child.parent = this;
        if (firstChild == null) {
            firstChild = child;
            return;
        }
        ScriptNodeImpl last = firstChild;
        while (last.nextSibling != null)
            last = last.nextSibling;
        last.nextSibling = child;
    }

    public void setScript(IdeScript script) {
        this.script = script;
    }

    public void setScriptObject(Script script) {
        this.scriptObject = script;
    }

    public ScriptNodeBase getFirstChild() {
        return firstChild;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public ScriptNodeBase getNextSibling() {
        return nextSibling;
    }

    /** Folder while it has no script; a Java class module otherwise. */
    public String getType() {
        if (nodeType != null)
            return nodeType;
        if (script == null && scriptObject == null)
            return parent == null ? ROOT_TYPE : FOLDER_TYPE;
        return JAVA_CLASS_TYPE;
    }

    public ScriptNodeBase getParent() {
        return parent;
    }

    public IdeScript getScript() {
        return script;
    }

    public File getFile() {
        return file;
    }

    public String getNodeType() {
        return getType();
    }

    public void setNodeType(String type) {
        nodeType = type;
    }

    public void setLabel(String label) {
        setTitle(label);
    }

    public ScriptNodeBase getFirstChildNode() {
        return getFirstChild();
    }

    public ScriptNodeBase getNextNode() {
        return getNextSibling();
    }

    public String detectNodeType(FileEx file) {
        return DefaultScriptTreeNode.typeOf(file);
    }
}
