/*
 * Edits an object's text in place with a node type added as the last ':'-separated part. That part
 * is stored under node_type, and the rest goes to ObjectInplaceEditor for parsing.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class NodeInplaceEditor extends ObjectInplaceEditor {
	public static String nodeType = "node_type";

	public String getPropertyName() {
		return "$nodeInplaceEditing";
	}

	/** The object's text with the node type after a ':', as applyValue reads it back. */
	public String getProperty(RwiPropertyMap map) {
		String type = map.getProperty(nodeType);
		return type == null ? super.getProperty(map) : super.getProperty(map) + ':' + type;
	}

	public boolean applyValue(RwiPropertyMap option,
			String value, boolean redo) {
		String value1 = value;
		String nodeName = null;
		if (value != null) {
			// A trailing ':' such as "a:" leaves nodeName null and passes "a". With no ':', all
			// the text passes through unchanged and a redo clears the node type.
			int index = value.lastIndexOf(':');
			if (index >= 0) {
				if (index < value.length() - 1)
					nodeName = value.substring(index + 1).trim();
				value1 = value.substring(0, index);
			}
		}
		if (!option.canSetProperty(nodeType, nodeName))
			return false;
		if (redo)
			option.setProperty(nodeType, nodeName);
		return super.applyValue(option, value1, redo);
	}
}
