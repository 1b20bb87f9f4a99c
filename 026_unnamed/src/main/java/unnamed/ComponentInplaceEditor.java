/*
 * Edits an object's text in place with a component type added as the last ':'-separated part. That
 * part is stored under component_type, and the rest goes to ObjectInplaceEditor for the name and
 * instantiated type.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class ComponentInplaceEditor extends ObjectInplaceEditor {
	public static String componentType = "component_type";

	public String getPropertyName() {
		return "$componentInplaceEditing";
	}

	/** The object's text with the component type after a ':', as applyValue reads it back. */
	public String getProperty(RwiPropertyMap map) {
		String type = map.getProperty(componentType);
		return type == null ? super.getProperty(map) : super.getProperty(map) + ':' + type;
	}

	public boolean applyValue(RwiPropertyMap option,
			String value, boolean redo) {
		String value1 = value;
		String componentName = null;
		if (value != null) {
			// The last ':' splits off the type, so "a:B:C" gives type "C" and leaves "a:B" to the
			// parent parser. With no ':', the type stays null and a redo clears it.
			int index = value.lastIndexOf(':');
			if (index >= 0) {
				if (index < value.length() - 1)
					componentName = value.substring(index + 1).trim();
				value1 = value.substring(0, index);
			}
		}
		if (!option.canSetProperty(componentType, componentName))
			return false;
		if (redo)
			option.setProperty(componentType, componentName);
		return super.applyValue(option, value1, redo);
	}
}
