package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * In-place editing of internal transitions:
 * name(arguments)[condition]/action^sendClause
 */
public class InternalTransitionInplaceEditor extends RwiPropertyProviderAdapter {

	/**
	 * Determines whether a property map is able to hold a particular content
	 * for its property.
	 * @param map Property holder
	 * @param value Text given as edit in property place
	 * @return <code>true</code> if possible, <code>false</code> otherwise
	 */
	public boolean canSetProperty(RwiPropertyMap map, String value) {
		if (!isPropertyWritable(map)) {
			return false;
		}

		return setTransitionProperties(map, value, false);
	} // canSetProperty

	/**
	 * The text the parts make, as setTransitionProperties reads it back:
	 * name(arguments) [condition] / action ^sendClause; null when all are absent.
	 */
	public String getProperty(RwiPropertyMap map) {
		String name = map.getProperty("$name");
		String result = name == null ? "" : name.trim();
		String arguments = map.getProperty("eventArguments");
		if (arguments != null) {
			result += '(' + arguments + ')';
		}
		String condition = map.getProperty("condition");
		if (condition != null) {
			result += " [" + condition + ']';
		}
		String action = map.getProperty("$action");
		if (action != null) {
			result += " / " + action;
		}
		String sendClause = map.getProperty("sendClause");
		if (sendClause != null) {
			result += " ^" + sendClause;
		}
		result = result.trim();
		return result.length() == 0 ? null : result;
	} // getProperty

	/**
	 * Inquire the property name.
	 * @return Name of the property to handle
	 */
	public String getPropertyName() {
		return "$internalTransitionInplaceEditing";
	}

	/**
	 * Determines whether the property can be written or not
	 * @param map Property holder
	 * @return Flag whether this property is writable
	 */
	public boolean isPropertyWritable(RwiPropertyMap map) {
		return !map.hasProperty("$readOnly");
	}

	public void setProperty(RwiPropertyMap map, String value) {
		if (canSetProperty(map, value)) {
			setTransitionProperties(map, value, true);
		}
	} // setProperty

	/**
	 * When setCondition is false it only checks each property, for canSetProperty. Parts are
	 * removed in this order: (args), [cond], /action up to ^, then ^send. Whatever text is left
	 * becomes the name. Missing parts are set to null, which clears them.
	 */
	private boolean setTransitionProperties(RwiPropertyMap map, String value, boolean setCondition) {
		String propertyValue = value == null ? "" : value.trim();

		String eventArguments = null;
		int pos1 = propertyValue.indexOf('(');
		if (pos1 >= 0) {
			int pos2 = propertyValue.indexOf(')', pos1);
			// An opening bracket without its closing one rejects the whole text.
			if (pos2 < 0) {
				return false;
			}
			eventArguments = propertyValue.substring(pos1+1, pos2).trim();
			propertyValue = propertyValue.substring(0, pos1) + propertyValue.substring(pos2+1);
		}
		if (!map.canSetProperty("eventArguments", eventArguments)) {
			return false;
		}
		if (setCondition) {
			map.setProperty("eventArguments", eventArguments);
		}

		String condition = null;
		pos1 = propertyValue.indexOf('[');
		if (pos1 >= 0) {
			int pos2 = propertyValue.indexOf(']', pos1);
			if (pos2 < 0) {
				return false;
			}
			condition = propertyValue.substring(pos1+1, pos2).trim();
			propertyValue = propertyValue.substring(0, pos1) + propertyValue.substring(pos2+1);
		}
		if (!map.canSetProperty("condition", condition)) {
			return false;
		}
		if (setCondition) {
			map.setProperty("condition", condition);
		}

		String action = null;
		// The last '/' is used, so an earlier '/' stays in the name. The action runs up to the
		// first '^' after it, and that '^' is kept for the send clause.
		pos1 = propertyValue.lastIndexOf('/');
		if (pos1 >= 0) {
			int pos2 = propertyValue.indexOf('^', pos1);
			if (pos2 < 0) {
				pos2 = propertyValue.length();
			}
			action = propertyValue.substring(pos1+1, pos2).trim();
			propertyValue = propertyValue.substring(0, pos1) + propertyValue.substring(pos2);
		}
		if (!map.canSetProperty("$action", action)) {
			return false;
		}
		if (setCondition) {
			map.setProperty("$action", action);
		}

		String sendClause = null;
		// For "e(x)[c]/a^s" this leaves the name "e", the action "a" and the send clause "s".
		pos1 = propertyValue.lastIndexOf('^');
		if (pos1 >= 0) {
			sendClause = propertyValue.substring(pos1+1).trim();
			propertyValue = propertyValue.substring(0, pos1).trim();
		}
		if (!map.canSetProperty("sendClause", sendClause)) {
			return false;
		}
		if (setCondition) {
			map.setProperty("sendClause", sendClause);
		}

		if (!map.canSetProperty("$name", propertyValue)) {
			return false;
		}
		if (setCondition) {
			map.setProperty("$name", propertyValue);
		}

		return true;
	} // setTransitionProperties

}
