package unnamed;

import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.scriptapi.Script;
import com.cyrenia.util.LinkedTreeNode;
import com.cyrenia.util.io.FileEx;

import java.io.File;

/**
 * Tree node for the script tree; nodeType picks the kind of node and decides which setters may
 * change its script or file.
 */
public class DefaultScriptTreeNode extends LinkedTreeNode implements ScriptTreeNode, ScriptNodeBase{
	/**
	 * A node built without a path starts as a "folder", the only type that setNodeType, setScript
	 * and setFile will convert.
	 */
	public DefaultScriptTreeNode() {
		super();
		title = null;
		this.nodeType = "folder";
	}
	/**
	 * Looks the script up by path; script stays null when the manager has none for it, and the
	 * type comes from the file extension.
	 */
	public DefaultScriptTreeNode(String path) {
		super();
		ScriptManager sManager = ScriptServiceHolder.getScriptManager();
		title = null;
		file = new FileEx(path);
		script = sManager.findIdeScript(path);
		nodeType = detectNodeType(file);
	}
	public DefaultScriptTreeNode(String path, Script script) {
		super();
		ScriptManager sManager = ScriptServiceHolder.getScriptManager();
		title = null;
		file = new FileEx(path);
		this.script = new IdeScriptAdapter(script);
		nodeType = detectNodeType(file);
	}
	public DefaultScriptTreeNode(String path, IdeScript script) {
		super();
		ScriptManager sManager = ScriptServiceHolder.getScriptManager();
		title = null;
		file = new FileEx(path);
		this.script = script;
		nodeType = detectNodeType(file);
	}

	/**
	 * The given type is used as is, with no check against the file extension.
	 */
	public DefaultScriptTreeNode(String path, IdeScript script, String type) {
		super();
		ScriptManager sManager = ScriptServiceHolder.getScriptManager();
		title = null;
		file = new FileEx(path);
		this.script = script;
		nodeType = type;
	}
        
	/**
	 * A tool node has no file, so getDisplayName falls back to the label or "<Unnamed>".
	 */
	public DefaultScriptTreeNode(String name, String src,boolean java,boolean tcl, boolean re, String description) {
		super();
		ScriptManager sManager = ScriptServiceHolder.getScriptManager();
		script = sManager.createScript(name,src,java,tcl, re, description);
		nodeType = "tool";
	}

	public String title=null;
	public IdeScript script;
	public FileEx file;
	public String label;
	public String nodeType;
	public void addChild(ScriptTreeNode aNode) {
		insertChild((DefaultScriptTreeNode) aNode);
	}
	/**
	 * Matches the extension case-insensitively, so "Foo.JAVA" gives "java_source"; any other
	 * extension gives "unknown_node".
	 */
	public String detectNodeType(FileEx aFile) {
		return typeOf(aFile);
	}

	public static String typeOf(FileEx aFile) {
		String type = "unknown_node";
		if(aFile.getExtension().toLowerCase().equals("java")) {
			type = "java_source";
		}
		else if(aFile.getExtension().toLowerCase().equals("tcl")) {
			type = "tcl_script_source";
		}
		else if(aFile.getExtension().toLowerCase().equals("class")) {
			type = "java_class";
		}
		else if(aFile.getExtension().toLowerCase().equals("txt")) {
			type = "text_file";
		}
		return type;
	}

	public DefaultScriptTreeNode getFirstChildNode() {
		return getFirstChild();
	}

	public String getTitle() {
		return title;
	}
	
	/**
	 * The label wins over the file name; with neither set the result is "<Unnamed>".
	 */
	public String getDisplayName() {
		String result = "<Unnamed>";
		if(label != null) {
			result = label;
		}
		else if(file != null) {
			result = file.getName();
		}
		return result;
	}

	public DefaultScriptTreeNode getNextNode() {
		return getNextSibling();
	}

	public String getNodeType() {
		return nodeType;
	}

	public ScriptTreeNode getParentNode() {
		return getParent();
	}

	public IdeScript getScript() {
		return script;
	}
	
	/**
	 * The print is wrapped in a catch so a null file still returns null.
	 */
	public File getFile() {
	    try {
	        System.out.println("myFile = " + file.getAbsolutePath());
	    } catch(Exception nullE) {
	        
	    }
	    return file;
	}

	public void setTitle(String aTitle) {
		title = aTitle;
	}
	public void setLabel(String aLabel) {
		label = aLabel;
	}
	
	public void setNodeType(String aType) {
		if(nodeType.equals(aType)) return;
		if("folder".equals(nodeType)) {
			nodeType = aType;
		}
		else {
			System.out.println("Incorrect node type change request, old type - " + aType);
		}
	}
	
	/**
	 * A folder becomes a package on its first script; after that only a package accepts a new
	 * script, and any other type keeps its old one.
	 */
	public void setScript(IdeScript aScr) {
		if("folder".equals(nodeType)) {
			nodeType = "package";
		}
		if("package".equals(nodeType)) {
			script = aScr;
		}
		else {
			System.out.println("Incorrect node script change request!");
		}
	}
	
	public void setScript(Script aScr) {
		if("folder".equals(nodeType)) {
			nodeType = "package";
		}
		if("package".equals(nodeType)) {
			script = new IdeScriptAdapter(aScr);
		}
		else {
			System.out.println("Incorrect node script change request!");
		}
	}
	
	/**
	 * Stores the absolute path as a FileEx, so a later change to the working directory does not
	 * change which file is meant.
	 */
	public void setFile(File aFile) {
		if("folder".equals(nodeType)) {
			nodeType = "package";
		}
		if("package".equals(nodeType)) {
			file = new FileEx(aFile.getAbsolutePath());
		}
		else {
			System.out.println("Incorrect node file change request for type " + nodeType + " for " + getDisplayName() + " to " + aFile.getAbsolutePath());
		}
	}

	// ScriptNodeBase: the node as the source loader and the script manager see it

	public String description;

	public void setDescription(String description) {
		this.description = description;
	}

	/** The node is known by its display name; setting the name sets the label. */
	public void setName(String name) {
		setLabel(name);
	}

	public String getName() {
		return getDisplayName();
	}

	public String getType() {
		return getNodeType();
	}

	public void addChild(ScriptNodeBase aNode) {
		insertChild((DefaultScriptTreeNode) aNode);
	}

	public void setScriptObject(Script aScr) {
		setScript(aScr);
	}

	public DefaultScriptTreeNode getFirstChild() {
		return (DefaultScriptTreeNode) super.getFirstChild();
	}

	public DefaultScriptTreeNode getNextSibling() {
		return (DefaultScriptTreeNode) super.getNextSibling();
	}

	public DefaultScriptTreeNode getParent() {
		return (DefaultScriptTreeNode) super.getParent();
	}
}
