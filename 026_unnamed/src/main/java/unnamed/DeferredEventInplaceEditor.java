package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * A provider for deferred event in-place editing.
 */
public class DeferredEventInplaceEditor extends RwiPropertyProviderAdapter
{

	public boolean canSetProperty(RwiPropertyMap map, String value) {
		if (!isPropertyWritable(map)) {
			return false;
		}

		return setDeferredEventProperties(map, value, false);
	} // canSetProperty

	/**
	 * Inquire current value of a property from property holder.
	 * @param map Property holder
	 * @return Read value of the property in question
	 */
	public String getProperty(RwiPropertyMap map) {
		// Builds "name(args)[cond]", which setDeferredEventProperties parses back. It returns null
		// when all three are absent.
		String result = "";
		String name = map.getProperty("$name");
		if (name != null) {
			result = name;
		}
		String arguments = map.getProperty("eventArguments");
		if (arguments != null) {
			result += '(' + arguments + ')';
		}
		String condition = map.getProperty("condition");
		if (condition != null) {
			result += '[' + condition + ']';
		}
		return result.length()==0 ? null : result;
	} // getProperty

	/**
	 * Inquire the property name.
	 * @return Name of the property to handle
	 */
	public String getPropertyName() {
		return("$deferredEventInplaceEditing");
	}

	/**
	 * Determine whether the property can be read or not
	 * @param map Property holder
	 * @return Flag whether this property is readable
	 */
	public boolean isPropertyReadable(RwiPropertyMap map) {
		return true;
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
			setDeferredEventProperties(map, value, true);
		}
	} // setProperty

	/**
	 * Set new property value specified by a user.
	 * @param map Property holder
	 * @param value Text typed in property place
	 * @param setName Flag whether the properties have to be really set or not
	 * @return <code>true</code> if the text can be applied, otherwise <code>false</code>
	 */
	private boolean setDeferredEventProperties(RwiPropertyMap map, String value, boolean setName)
	{
		if (value == null) {
			return false;
		}

		String propertyValue = value.trim();

		// Unlike internal transitions, parts that are absent are not cleared, so a typed "e" keeps
		// the existing arguments and condition.
		int pos1 = propertyValue.indexOf('(');
		if (pos1 >= 0) {
			int pos2 = propertyValue.indexOf(')', pos1);
			if (pos2 < 0) {
				return false;
			}
			String eventArguments = propertyValue.substring(pos1+1, pos2).trim();
			if (!map.canSetProperty("eventArguments", eventArguments)) {
				return false;
			}
			if (setName) {
				map.setProperty("eventArguments", eventArguments);
			}
			propertyValue = propertyValue.substring(0, pos1) + propertyValue.substring(pos2+1);
		}

		pos1 = propertyValue.indexOf('[');
		if (pos1 >= 0) {
			int pos2 = propertyValue.indexOf(']', pos1);
			if (pos2 < 0) {
				return false;
			}
			String condition = propertyValue.substring(pos1+1, pos2).trim();
			if (!map.canSetProperty("condition", condition)) {
				return false;
			}
			if (setName) {
				map.setProperty("condition", condition);
			}
			propertyValue = propertyValue.substring(0, pos1) + propertyValue.substring(pos2+1);
		}

		// Everything from the last '/' onward is dropped, because deferred events have no action.
		// "e/ defer" gives the name "e".
		if ((pos1 = propertyValue.lastIndexOf('/')) >= 0) {
			propertyValue = propertyValue.substring(0, pos1).trim();
		}
		if (!map.canSetProperty("$name", propertyValue)) {
			return false;
		}
		if (setName) {
			map.setProperty("$name", propertyValue);
		}

		return true;
	} // setDeferredEventProperties

}
