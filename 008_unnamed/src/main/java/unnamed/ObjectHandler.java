/*
 * Handles Rose object entries. applyProperties names the element from the quoted part of the node
 * value. createElement returns the handler's current value and attaches the entry only while
 * getNode2 reports no node.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Handles OBJECT entries.
 */
public class ObjectHandler extends AbstractNodeHandler {
	public ObjectHandler() {
		super();
		setType(ElementType.OBJECT.toString());
	}

	public void applyProperties(RwiElement element, RoseNode node) {
		super.applyProperties(element, node);
		String elementType = RoseUtil.getSecondToken(node.getValue());
		RwiPropertyMap dataMap = (RwiPropertyMap) element;
		dataMap.setProperty("$name", RoseUtil.extractQuoted(node.getValue()));
	}

	public NodeHandler createNode2(String nodeName) {
		return new ObjectHandler();
	}

	/**
	 * Creates no element itself; the returned value is whatever setValue stored earlier, possibly
	 * null.
	 */
	public Object createElement(RoseNode entry) {
		Object createdNode = getValue();
		//diagram objects represent references. Not statics.

		//No properties to set to object.
		if (getNode2() == null) {
			attach(entry);
			logError("--- registering " + "OBJECT" + " " + RoseUtil.extractLastQuoted(entry.getValue()));
		}
		return createdNode;
	}

}
