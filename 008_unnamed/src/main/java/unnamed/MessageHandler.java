/*
 * Resolves the two object contexts between which a Rose message passes, and records message
 * details on an element. createElement takes the supplier from the nearest OBJECT ancestor and the
 * client from the quidu child of the nearest Link or State_Transition ancestor. It swaps them for
 * a ToClientFromSupplier direction, and both are cached in public fields read through the getters.
 * applyProperties stores the event, its arguments and, for state transitions, the label as action.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Handles MESSAGE entries.
 */
public class MessageHandler extends AbstractNodeHandler {
	/**
	 * Stays null until createElement finds it; once set, createElement does not search for it
	 * again.
	 */
	public NodeHandler supplierContext = null;
	public NodeHandler clientContext = null;

	public MessageHandler() {
		super();
		setType(ElementType.MESSAGE.toString());
	}

	public void applyProperties(RwiElement element, RoseNode node) {
		super.applyProperties(element, node);
		// subType is the second token of the node value and is compared against kind names such as
		// State_Transition.
		String subType = RoseUtil.getSecondToken(node.getValue());

		RoseNode eventNode = node.findByName("Event");
		if (eventNode != null) {
			//Set event.
			RwiPropertyMap dataMap = (RwiPropertyMap) element;
			dataMap.setProperty("event", RoseUtil.extractLastQuoted(eventNode.getValue()));
			//set event argument too
			RoseNode argsNode = eventNode.findByName("parameters");
			if (argsNode != null) {
				dataMap.setProperty("eventArguments", RoseUtil.extractLastQuoted(argsNode.getValue()));
			}
		}
		if (subType.equals("State_Transition")) {
			RoseNode labelNode = node.findByName("label");
			if (labelNode != null) {
				RwiPropertyMap dataMap = (RwiPropertyMap) element;
				dataMap.setProperty("action", RoseUtil.extractLastQuoted(labelNode.getValue()));
			}
		}
	}

	public NodeHandler createNode2(String nodeName) {
		return new MessageHandler();
	}

	/**
	 * Collects the communicating contexts of the message: the supplier is the
	 * enclosing object, the client is the object referenced by the enclosing
	 * link or state transition. A "ToClientFromSupplier" direction swaps them.
	 */
	public Object createElement(RoseNode entry) {
		// Never assigned, so createElement returns null on every path. Its effects are the
		// resolved contexts and the attach.
		Object createdNode = null;
		Object clientObject = null;
		Object messageObject = null;

		if (this.supplierContext == null) {
			RoseNode pe = entry;
			NodeHandler parentEntry = null;
			// walk up the ancestors until an OBJECT context is found
			while (parentEntry == null || parentEntry.getType() == null
					|| !parentEntry.getType().equals(ElementType.OBJECT.toString())) {
				// The search starts at the entry's parent, so the entry's own handler is never
				// taken as the supplier.
				pe = pe.getParent();
				if (pe == null) {
					logError("-->Have not found any parent for message");
					return createdNode;
				}
				parentEntry = (NodeHandler) pe.getData();
			}
			if (parentEntry == null) {
				logError("--> have not found supplier context for message " + entry.getValue());
				return createdNode;
			}
			this.supplierContext = parentEntry;
		}

		if (clientContext == null) {

			NodeHandler toObject = null;
			RoseNode pe = entry;
			String quid = null;
			NodeHandler referencedNodeEntry = null;
			Object referencedNode = null;
			// If there is no Link or State_Transition ancestor, or that ancestor has no quidu
			// child, pe ends as null and the client stays null without an error.
			while (pe != null) {
				String value = pe.getValue();
				String rpt = RoseUtil.getSecondToken(value);

				if (rpt.equals("Link") || rpt.equals("State_Transition")) {
					pe = pe.findByName("quidu");
					break;
				}
				pe = pe.getParent();
			}
			if (pe != null) {
				quid = pe.getValue();
				referencedNodeEntry = (NodeHandler) registry.get(quid);
				if (referencedNodeEntry == null) {
					return createdNode;
				}
				// Only an ObjectHandler is accepted as the client; any other handler returns
				// before attach.
				if (!(referencedNodeEntry instanceof ObjectHandler)) {
					logError("Warning: reference for message is not object.");
					return createdNode;
				}
				referencedNode = referencedNodeEntry.getValue();
			}

			toObject = referencedNodeEntry;
			clientContext = toObject;
		}
		boolean flip = false;
		RoseNode dirNode = entry.findByName("dir");
		if (dirNode != null && RoseUtil.unquote(dirNode.getValue()).equals("ToClientFromSupplier")) {
			flip = true;
		}

		// The swap runs after both contexts are resolved, so a flipped message reports the linked
		// object as the supplier.
		if (flip) {
			NodeHandler temp = supplierContext;
			supplierContext = clientContext;
			clientContext = temp;
		}

		attach(entry);
		logError("--- registering " + "MESSAGE" + " " + entry.getValue());
		return createdNode;
	}

	public NodeHandler getClientContext() {
		return this.clientContext;
	}

	public NodeHandler getSupplierContext() {
		return this.supplierContext;
	}
}
