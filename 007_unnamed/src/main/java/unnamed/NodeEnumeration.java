/*
 * Enumerates the inner classes of a class as node elements. Only classes whose diagram model type
 * is exactly "node" become a new NodeElement; createElement returns null for the rest.
 * nextRwiContainer and nextRwiNode only cast the next element.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.sci.SciClass;

public class NodeEnumeration extends InnerClassEnumerationBase implements RwiNodeEnumeration {
	public NodeEnumeration(SciClass menu) {
		super(menu);
	}


	public Object createElement(SciClass cls) {
		String typeName = DiagramModel.getModelType(cls);
		if (typeName == null)
			return null;
		if (!(typeName.equals("node")))
			return null;
		return new NodeElement(cls);
	}


	public RwiContainer nextRwiContainer() {
		return (RwiContainer) nextElement();
	}
 
	public RwiNode nextRwiNode() {
		return (RwiNode) nextElement();
	}
 

}
