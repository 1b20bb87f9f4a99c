package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.uml.UMLContainer;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLElementEnumeration;

import java.util.Vector;

/**
* Base class for node elements that contain other UML elements
*/
public class UMLNodeContainer extends UmlNodeWrapper
		implements UMLContainer {

	/**
	 * Filled lazily by elements() and kept for the object's lifetime; later changes to the
	 * underlying subnodes are not picked up.
	 */
	public Vector children = null;

	/**
	* Constructor
	*/
	public UMLNodeContainer(Object node) {
		super(node);
	}

	/** Visited as a container; the kinds of container override this with their own visit. */
	public void accept(UMLVisitor visitor) {
		visitor.visitContainer(this);
	}

	/**
	* Factory method: creates the element matching the node's shape type,
	* or returns null for an unsupported shape type
	*/
	public static UMLNodeContainer createNode(Object node){
		// Starts empty so a node of any other type, or a reference without a frame, falls through
		// every match and yields null.
		String shapeType = "";

		if (node instanceof RwiNode) {
			shapeType = ((RwiNode)node).getProperty("$shapeType");
		} else if (node instanceof RwiNodeReference) {
			RwiNodeReference nodeRef = (RwiNodeReference)node;
			RwiPropertyMap nodeFrame = nodeRef.getNode();
			if (nodeFrame != null) {
				shapeType = nodeFrame.getProperty("$shapeType");
			} else {
				shapeType = "";
			}
		}

		// An empty shape type is only traced, not rejected; the comparisons below then return
		// null.
		if (shapeType.length() == 0) {
			if(Diagnostic.isTraceEnabled("UML")) {
				Diagnostic.trace("UML", "UMLNodeImpl.createNode: shape type is empty");
			}
		}

		// Matching is exact and case-sensitive; each string must equal the one returned by the
		// matching class's getShapeType().
		if(shapeType.equals("SwimLane")) {
			return new UMLSwimLaneImpl(node);
		} else if(shapeType.equals("Component")) {
			return new UMLComponentImpl(node);
		} else if(shapeType.equals("Subsystem")) {
			return new UMLSubsystemImpl(node);
		} else if(shapeType.equals("Node")) {
			return new UMLDeploymentNodeImpl(node);
		} else if (shapeType.equals("SystemBoundary")) {
			return new SystemBoundaryElement(node);
		}
			return null;
	}

	/**
	* @return Returns the wrapped subnodes contained in the node;
	* the list is built on the first call and cached.
	*/
	public UMLElementEnumeration elements() {
		if (children == null) {
			children = new Vector();

			RwiNodeEnumeration elements = this.getNode().subnodes();
			RwiNode node;
			while (elements.hasMoreElements()) {
				node = elements.nextRwiNode();
				// Subnodes that wrap() turns into null are skipped, so the cached list can be
				// shorter than the subnode count.
				LinkedElement elementsWrap = LinkedElement.wrap(node);
				if (elementsWrap != null) {
					children.addElement(elementsWrap);
				}
			}
		}
		// Each call returns a fresh enumerator over the same cached children.
		return new SwimLaneEnumerator(children.elements());
	}
}
