/*
 * Contract for a script tree node with a parent link, a name, a title, a file and an attached
 * script. Nodes form a first-child and next-sibling chain, which is how ScriptTreeImpl walks them.
 * The string constants are node type values, and SCRIPT_NODE_CLASS_NAME holds a fully qualified
 * class name.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.scriptapi.Script;

import com.cyrenia.util.io.FileEx;

import java.io.File;

/**
 * Node of the script tree.
 */
public interface ScriptNodeBase {
    public static final String ROOT_TYPE = "root";
    public static final String FOLDER_TYPE = "folder";
    public static final String PACKAGE_TYPE = "package";
    public static final String JAVA_SOURCE_TYPE = "java_source";
    public static final String PYTHON_SOURCE_TYPE = "python_script_source";
    public static final String TCL_SOURCE_TYPE = "tcl_script_source";
    public static final String JAVA_CLASS_TYPE = "java_class";
    public static final String TOOL_TYPE = "tool";
    public static final String TEXT_FILE_TYPE = "text_file";
    public static final String UNKNOWN_NODE_TYPE = "unknown_node";
    public static final String SCRIPT_NODE_CLASS_NAME = "com.cyrenia.together.service.scriptloader.ScriptNode";

    void setDescription(String description);

    void setTitle(String sTitle);

    void setName(String name);

    void setFile(File file);

    /**
     * ScriptTreeImpl uses addChild to hang both new folders and placed nodes under a parent.
     */
    void addChild(ScriptNodeBase node);

    void setScript(IdeScript script);

    void setScriptObject(Script script);

    /**
     * Null means no children; ScriptTreeImpl's lookup loop and printNode stop on it.
     */
    ScriptNodeBase getFirstChild();

    String getTitle();

    String getName();

    /**
     * Null ends the sibling chain.
     */
    ScriptNodeBase getNextSibling();

    String getType();

    ScriptNodeBase getParent();

    IdeScript getScript();

    File getFile();

    /** The node type, one of the *_TYPE names. */
    String getNodeType();

    void setNodeType(String type);

    /** The text the module tree shows for the node. */
    void setLabel(String label);

    ScriptNodeBase getFirstChildNode();

    ScriptNodeBase getNextNode();

    /** The node type that the file stands for, by its extension. */
    String detectNodeType(FileEx file);
}
