package unnamed;

import com.cyrenia.openapi.ide.IdeScript;

import java.io.File;

/**
 * A node of the script registry tree: a folder or a script, with its display data.
 */
public interface ScriptTreeNode {
	void addChild(ScriptTreeNode aNode);

	ScriptTreeNode getFirstChildNode();

	ScriptTreeNode getNextNode();

	ScriptTreeNode getParentNode();

	String getTitle();

	String getDisplayName();

	String getNodeType();

	IdeScript getScript();

	File getFile();
}
