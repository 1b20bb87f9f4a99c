/*
 * Turns a Rose parameter entry into a "$parameter" property on its parent element. buildNode
 * checks the parent context and requires documentation on the entry. It builds the text "int "
 * plus the trimmed entry value and adds it to the parent once per quid. Finally it writes the name
 * into the property's subproperties.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Handles PARAMETER entries.
 */
public class ParameterHandler extends AbstractNodeHandler {
	public ParameterHandler() {
		super();
		setType("PARAMETER");
	}

	public NodeHandler createNode2(String name) {
		return new ParameterHandler();
	}

	/**
	 * Returns -1 when the entry, parent, parent element or documentation is missing, or when the
	 * property cannot be added. A null or blank name returns 0 with nothing added.
	 */
	public int buildNode(RoseNode entry) {
		if (entry == null) {
			return -1;
		}
		//Find if we are replacing an entry.
		NodeHandler existingParam = null;
		if (entry.getQuid() != null) {
			existingParam = (NodeHandler) registry.get(entry.getQuid());
		}

		// Lets get parent ...
		NodeHandler parentEntry = getParent();
		if (parentEntry == null) {
			return -1;
		}
		Object parentObject = parentEntry.getValue();
		if (parentObject == null) {
			return -1;
		}

		if (!(parentObject instanceof RwiPropertyMap)) {
			logError("--- parent rwiObject of wrong type in TgParameterImpl.handleNode " + entry.getValue());
			return -1;
		}

		String value = entry.getValue();

		RwiProperty property = null;
		//Type of the parameter; defaults to int.
		String key = null;
		String parameterName = null;
		if (entry.getDocumentation() == null) {
			logError("--- ID not found in TgParameterImpl.handleNode " + entry.getValue());
			return -1;
		}

		logError("Parameter.handle. No implementation for parameter.");

		parameterName = value;
		if (parameterName == null) return 0;
		parameterName = parameterName.trim();
		if (parameterName.length() == 0) return 0;
		// key is never assigned before this point, so every parameter text begins with int; for
		// example, an entry value " count " yields "int count".
		if (key == null) {
			key = "int";
		}

		//Create parameter source text.
		StringBuffer nameAndArg = new StringBuffer();
		nameAndArg.append(key);
		nameAndArg.append(" ");
		nameAndArg.append(parameterName);

		//attach with document ...

		if (existingParam == null) {
			property = ((RwiPropertyMap) parentObject).addProperty("$parameter", nameAndArg.toString());
			if (property == null) {
				logError("--- can not add property  in TgParameterImpl.handleNode " + entry.getValue());
				return -1;
			}
			setValue(property);
			attach(entry);
			logError("--- creating PARAMETER " + nameAndArg.toString());
		} else {
			// A quid already in the registry reuses its property, so only the name below is added
			// again.
			property = (RwiProperty) existingParam.getValue();
		}

		//Now set name of the parameter.
		RwiPropertyMap subReferences = property.getSubproperties();
		if (subReferences != null) {
			subReferences.addProperty("$name", entry.getValue());
		}

		return 0;
	}

	public NodeHandler lookup(String quid) {
		if (quid == null) {
			return null;
		}
		return (NodeHandler) registry.get(quid);
	}

}
