/*
 * Places a diagram reference for an entry that points, through its quidu, at an element already
 * registered. createElement walks up to the nearest PACKAGE or DIAGRAM context, and only a diagram
 * parent gets a reference. It first tries to reference the existing node; otherwise it creates a
 * new node of the entry's kind and stores it back in the referenced handler. Once this handler
 * holds a reference, later calls only reapply properties copied from the referenced object's node.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;

/**
 * Principal responsible for creation of REFERENCE entries.
 */
public class ReferenceHandler extends AbstractNodeHandler {
	public ReferenceHandler() {
		super();
		setType("REFERENCE");
	}

	/**
	 * REFERENCE inherit from Object.
	 */
	public void applyProperties(RwiElement element, RoseNode node) {
		// Properties come from the referenced ObjectHandler's node, not from this entry, and
		// include its class and stereotype. A missing quidu, or a referenced handler of another
		// kind, leaves the element unchanged.
		String referencedObjectQuid = node.getQuidu();
		if (referencedObjectQuid == null) {
			logError("--> can not find reference id entry.");
			return;
		}
		NodeHandler objectCtx = (NodeHandler) registry.get(referencedObjectQuid);
		if (!(objectCtx instanceof ObjectHandler)) {
			return;
		}
		RoseNode objectNode = objectCtx.getNode2();

		if (objectNode != null) {
			super.applyProperties(element, objectNode);
			RoseNode objectType = objectNode.findByName("class");
			if (objectType != null) {
				((RwiPropertyMap) element).setProperty("instanciates", AbstractNodeHandler.formatName(RoseUtil.extractLastQuoted(objectType.getValue()).trim()));
			}
			//Save instance object's stereotype.
			objectType = objectNode.findByName("stereotype");
			if (objectType != null) {
				((RwiPropertyMap) element).setProperty("stereotype", AbstractNodeHandler.formatName(RoseUtil.extractLastQuoted(objectType.getValue()).trim()));
			}
		}
	}

	public NodeHandler createNode2(String name) {
		return new ReferenceHandler();
	}

	public Object createElement(RoseNode entry) {
		RwiReference createdNode = null; //in case of failure.
		// A reference already stored here means it exists, so the else branch only refreshes its
		// properties.
		if (getValue() instanceof RwiReference) {
			createdNode = (RwiReference) getValue();
		}
		if (createdNode == null) {
			//if first occurence create class on diagram
			//that means find parent ctx.
			RoseNode pe = entry;
			NodeHandler parentEntry = null;
			// walk up the ancestors until a PACKAGE or DIAGRAM context is found
			while (parentEntry == null || parentEntry.getType() == null
					|| !parentEntry.getType().equals(ElementType.PACKAGE.toString())
					&& !parentEntry.getType().equals(ElementType.DIAGRAM.toString())) {
				pe = pe.getParent();
				if (pe == null) {
					logError("->Have not found any parent for class " + entry.getValue());
					return createdNode;
				}
				parentEntry = (NodeHandler) pe.getData();
			}
			if (parentEntry == null) {
				logError("--- parent context does not exists " + entry.getValue());
				return createdNode;
			}

			Object parentObject = parentEntry.getValue();
			if (parentObject == null) {
				logError("--- parent context does not have Rwi Element in class " + entry.getValue());
				return createdNode;
			}
			String refedId = entry.getQuidu();
			NodeHandler referencedNodeEntry = (NodeHandler) registry.get(refedId);
			if (referencedNodeEntry != null) {
				Object referencedNode = referencedNodeEntry.getValue();
				if (referencedNode instanceof RwiReference)
					referencedNode = (RwiReference) referencedNode;

				RwiDiagram parentDgm = null;
				// A package parent leaves parentDgm null, so nothing is created under it.
				if (parentObject instanceof RwiPackage || parentObject instanceof RwiDiagram) {
					if (!(parentObject instanceof RwiPackage)) {
						parentDgm = (RwiDiagram) parentObject;
					}
				}
				if (parentDgm != null && referencedNode != null) {
					RwiNode refedNode = null;
					// The referenced value may be a node or a reference wrapping a node; either
					// way, the node itself is used.
					if (referencedNode instanceof RwiNode)
						refedNode = (RwiNode) referencedNode;
					else if (referencedNode instanceof RwiReference
							&& ((RwiReference) referencedNode).getElement() instanceof RwiNode) {
						refedNode = (RwiNode) ((RwiReference) referencedNode).getElement();
					}
					if (refedNode != null && parentDgm.canAddReference(refedNode)) {
						createdNode = parentDgm.addReference(refedNode);
					}
				}
				// Fallback when the node cannot be referenced: a new node of the entry's kind
				// replaces the referenced handler's value, so later lookups by that quid return
				// it.
				if (createdNode == null) {
					String memberKind = getElementKind(entry);
					if (parentDgm != null && parentDgm.canCreateNode(memberKind)) {
						createdNode = parentDgm.createNode(memberKind);
						referencedNodeEntry.setValue(createdNode);
						if (referencedNode instanceof RwiElement) {
							//transfer properties too.
							super.applyProperties(createdNode.getElement(), referencedNodeEntry.getNode2());
						}
					}
				}

				// Stored only on success; a failed attempt leaves this handler without a
				// reference, so a later call tries again.
				if (createdNode != null) {
					setValue(createdNode);
					logError("--- creating diagram REFERENCE");
				}
			} else {
				logError("--> Can not create REFERENCE node.");
			}
		} else {
			applyProperties(createdNode.getElement(), entry);
		}
		return createdNode;
	}

}
