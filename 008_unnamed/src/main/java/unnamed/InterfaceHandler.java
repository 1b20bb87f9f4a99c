/*
 * Builds or updates an interface element for a Rose INTERFACE entry. buildNode looks up any
 * handler already registered under the entry's quid and requires a parent context that holds an
 * element. When no handler is registered, it creates a new "Class" node under a package parent. It
 * then sets the name and the interface flag.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Handles INTERFACE entries.
 */
public class InterfaceHandler extends AbstractNodeHandler {
	public InterfaceHandler() {
		super();
		setType("INTERFACE");
	}

	public NodeHandler createNode2(String nodeName) {
		return new InterfaceHandler();
	}

	/**
	 * Returns -1 on any failure and 0 on success. An entry already registered under its quid
	 * reuses that handler's container instead of creating a new one.
	 */
	public int buildNode(RoseNode entry) {
		if (entry == null) {
			return -1;
		}
		NodeHandler rwiContext = (NodeHandler) registry.get(entry.getQuid());

		NodeHandler parentEntry = getParent();
		if (parentEntry == null) {
			logError("--- parent context is NULL in TgInterfaceImpl.handleNode " + entry.getValue());
			return -1;
		}
		Object parentObject = parentEntry.getValue();
		if (parentObject == null) {
			logError("--- parent context does not have Rwi Element in TgInterfaceImpl.handleNode " + entry.getValue());
			return -1;
		}

		// A non-package parent is logged, and a new interface cannot be created under it.
		if (!(parentObject instanceof RwiPackage)) {
			logError("--- parent context's Rwi Element is not package in TgInterfaceImpl.handleNode " + entry.getValue());
			logError("Interface.handle. No action yet.");
			if (rwiContext == null) {
				return -1;
			}
		}

		if (parentObject == null) {
			logError("--- parent rwiObject not found in TgInterfaceImpl.handleNode " + entry.getValue());
			return -1;
		}

		RwiContainer container;
		if (rwiContext == null) {
			// The new node becomes this handler's value and is attached to the entry, so later
			// lookups by quid find it.
			container = ((RwiPackage) parentObject).createNode("Class");
			setValue(container);
			attach(entry);
			logError("--- creating INTERFACE " + entry.getValue());
		} else {
			container = (RwiContainer) rwiContext.getValue();
		}

		//now map name to entity.
		if (container == null) {
			logError("--- can not create Rwi Object in TgInterfaceImpl.handleNode " + entry.getValue());
			return -1;
		}
		// A freshly created container and a reused one both receive the name and flag, so repeated
		// entries keep them current.
		RwiPropertyMap map = (RwiPropertyMap) container;
		map.setProperty("$name", entry.getValue());
		//mark the class as an interface.
		map.setProperty("$interface", true);
		return 0;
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
