/*
 * Parses and shows in-place edit text of the form "<<stereotype>> name:instantiates" against a
 * property map. Reading joins the name and instantiated type. Writing runs applyValue twice: first
 * as a check with redo false from canSetProperty, then for real with redo true from setProperty.
 * Each field is checked with the map's canSetProperty before it is written.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class ObjectInplaceEditor extends RwiPropertyProviderAdapter {

	public static String objectName = "$objectName";
	public static String instantiates = "$instantiates";

	/**
	 * This is a dry run: applyValue with redo false only asks the map whether each parsed field
	 * could be set.
	 */
	public boolean canSetProperty(RwiPropertyMap map, String value) {
		if (!isPropertyWritable(map))
			return false;
		return applyValue(map, value, false);
	}

	public String getProperty(RwiPropertyMap map) {
		String n = map.getProperty(objectName);
		String i = map.getProperty(instantiates);
		// String.valueOf turns a missing name into "null" when only the instantiated type is
		// present.
		if (i != null) {
			return new StringBuffer(String.valueOf(n)).append(':').append(i)
					.toString();
		} else {
			return n;
		}
	}

	public String getPropertyName() {
		return "$objectInplaceEditing";
	}

	public boolean isPropertyReadable(RwiPropertyMap map) {
		return true;
	}

	public boolean isPropertyWritable(RwiPropertyMap map) {
		return !map.hasProperty("$readOnly");
	}

	public void setProperty(RwiPropertyMap map, String value) {
		applyValue(map, value, true);
	}

	// Parses "<<stereotype>> name:instantiates"; only checks unless redo is set.
	public boolean applyValue(RwiPropertyMap option,
			String value, boolean redo) {
		// Blank or whitespace-only text counts as null and clears both the name and the
		// instantiated type.
		if (value != null) {
			value = value.trim();
			if (value.length() == 0)
				value = null;
		}
		if (value == null) {
			if (!option.canSetProperty(objectName, null))
				return false;
			if (redo) {
				option.setProperty(objectName, null);
				option.setProperty(instantiates, null);
			}
			return true;
		}
		String lineString = value.trim();
		// "<<actor>> bob:Person" sets the stereotype to "actor" and goes on parsing "bob:Person".
		// If there is no ">>", the "<<" stays in the name.
		if (lineString.startsWith("<<")) {
			int index = lineString.indexOf(">>");
			if (index >= 0) {
				if (!option.canSetProperty("stereotype",
						lineString.substring(2, index)))
					return false;
				if (redo)
					option.setProperty("stereotype",
							lineString.substring(2, index));
				lineString = lineString.substring(index + 2).trim();
			}
		}
		boolean noInstantiates = false;
		int i = lineString.lastIndexOf(':');
		// With no ':', the whole text becomes the name and the instantiated type is left
		// unchanged.
		if (i < 0) {
			i = lineString.length();
			noInstantiates = true;
		}
		String n = lineString.substring(0, i);
		if (!option.canSetProperty(objectName, n))
			return false;
		if (redo)
			option.setProperty(objectName, n);
		if (noInstantiates)
			return true;
		// A trailing ':' such as "bob:" clears the instantiated type on redo, unlike text with no
		// ':', which keeps it.
		if (i < lineString.length() - 1) {
			String ins = lineString.substring(i + 1);
			if (!option.canSetProperty(instantiates, ins))
				return false;
			if (redo)
				option.setProperty(instantiates, ins);
		} else if (redo)
			option.setProperty(instantiates, null);
		return true;
	}

}
