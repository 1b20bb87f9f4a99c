/*
 * Creates a link for a Rose relationship entry between two nodes. createElement takes the source
 * from the nearest CLASS or OBJECT ancestor context and the target from the registry entry named
 * by the entry's quidu child. Either end is unwrapped when it is a reference. An
 * Inheritance_Relationship becomes a generalization link and anything else a dependency link;
 * applyProperties also stores the label text.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;

/**
 *	A class for handling 'Relationship' nodes in mdl file.
 */
public class RelationshipHandler extends AbstractNodeHandler {
	public RelationshipHandler() {
		super();
		setType("RELATIONSHIP");
	}

	public void applyProperties(RwiElement element, RoseNode node) {
		super.applyProperties(element, node);

		//Save label too.
		RoseNode labelNode = node.findByName("label");
		if (labelNode != null) {
			RwiPropertyMap map = (RwiPropertyMap) element;
			map.setProperty("label", RoseUtil.extractLastQuoted(labelNode.getValue()));
		}
	}

	public NodeHandler createNode2(String nodeName) {
		return new RelationshipHandler();
	}

	public Object createElement(RoseNode entry) {
		RwiLink createdNode = null;
		RoseNode pe = entry;
		NodeHandler parentEntry = null;
		// walk up the ancestors until a CLASS or OBJECT context is found
		while (parentEntry == null || parentEntry.getType() == null
				|| !parentEntry.getType().equals(ElementType.CLASS.toString()) && !parentEntry.getType().equals(ElementType.OBJECT.toString())) {
			pe = pe.getParent();
			if (pe == null) {
				logError("Have not found any parent entry for relationship " + entry.getValue());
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
			return createdNode;
		}
		// A diagram reference stands in for its element, so the link is drawn between the
		// underlying nodes.
		if (parentObject instanceof RwiReference) {
			//create link from any node ?!
			parentObject = ((RwiReference) parentObject).getElement();
		}

		if (!(parentObject instanceof RwiNode)) {
			logError("--- parent class not found for relationship " + entry.getValue());
			return createdNode;
		}

		Object from = parentObject;
		Object to = null;

		// A missing quidu child or an unregistered quid leaves to as null, and the method then
		// returns null without an error.
		RoseNode quNode = entry.findByName("quidu");
		NodeHandler quEntry = null;
		if (quNode != null) {
			String quid = quNode.getValue();
			quEntry = (NodeHandler) registry.get(quid);
			if (quEntry != null) {
				to = quEntry.getValue();
			}
		}
		if (to instanceof RwiReference) {
			//create link to any node?!
			to = ((RwiReference) to).getElement();
		}

		if (from instanceof RwiReference) {
			from = ((RwiReference) from).getElement();
		}

		if (to instanceof RwiNode && from instanceof RwiNode) {
			// Example: a value whose second token is Inheritance_Relationship selects
			// DefaultFor:GeneralizationLink and GeneralizationLink; any other token selects the
			// dependency pair.
			String pattern = "DefaultFor:DependencyLink";
			if (RoseUtil.getSecondToken(entry.getValue()).equals("Inheritance_Relationship")) {
				pattern = "DefaultFor:GeneralizationLink";
			}

			String linkType = "DependencyLink";
			if (RoseUtil.getSecondToken(entry.getValue()).equals("Inheritance_Relationship")) {
				linkType = "GeneralizationLink";
			}
			// The pattern-based link is tried first, and the plain link type only if the pattern
			// is refused. On success the link becomes this handler's value and the entry is
			// attached.
			if (((RwiNode) from).canCreateOutgoingLinkByPattern(pattern, (RwiNode) to)) {
				createdNode = ((RwiNode) from).createOutgoingLinkByPattern(pattern, (RwiNode) to);
				if (createdNode != null) {
					setValue(createdNode);
					attach(entry);
					logError("--- creating RELATIONSHIP " + entry.getValue());
				}
			} else if (((RwiNode) from).canCreateOutgoingLink(linkType, (RwiNode) to)) {
				createdNode = ((RwiNode) from).createOutgoingLink(linkType, (RwiNode) to);
				if (createdNode != null) {
					setValue(createdNode);
					attach(entry);
					logError("--- creating RELATIONSHIP " + entry.getValue());
				}
			} else {
				logError("Can not create link for relationship " + entry.getValue());
			}
		}

		return createdNode;
	}

	/**
	 * Returns null for a null quid instead of querying the registry.
	 */
	public NodeHandler lookup(String quid) {
		if (quid == null) {
			return null;
		}
		return (NodeHandler) registry.get(quid);
	}
}
