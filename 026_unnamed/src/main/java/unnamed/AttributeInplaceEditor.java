package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * Provider for in-place editing of attributes:
 * [&lt;&lt;stereotype&gt;&gt;] [+|#|-] name [: type] [= initial value]
 */
public class AttributeInplaceEditor extends RwiPropertyProviderAdapter
{

	public boolean canSetProperty(RwiPropertyMap map, String value) {
		if (!isPropertyWritable(map)) {
			return false;
		}
		return applyValue(map, value, false);
	} // canSetProperty

	/** The attribute as it is typed here: [+|#|-] name [: type] [= initial value]. */
	public String getProperty(RwiPropertyMap map) {
		String type = map.getProperty("$type");
		String initialValue = map.getProperty("$initialValue");
		return visibilityPrefix(map) + map.getProperty("$name") + (type == null ? "" : " : " + type)
			+ (initialValue == null ? "" : " = " + initialValue);
	}

	/** A member's visibility as the in-place editors take it: "+ ", "# ", "- " or none. */
	public static String visibilityPrefix(RwiPropertyMap map) {
		return map.hasProperty("$public") ? "+ " : map.hasProperty("$protected") ? "# " : map.hasProperty("$private") ? "- " : "";
	}

	public String getPropertyName() {
		return "$attributeInplaceEditing";
	}

	public boolean isApplicable(RwiPropertyMap map) {
		return "Attribute".equals(map.getProperty("$shapeType"));
	}

	public boolean isPropertyWritable(RwiPropertyMap map) {
		return !map.hasProperty("$readOnly");
	}

	public void setProperty(RwiPropertyMap map, String value) {
		if (canSetProperty(map, value)) {
			applyValue(map, value, true);
		}
	} // setProperty

	/**
	 * Takes off the stereotype, the visibility prefix, "= initial value" and ": type" in turn; the
	 * rest is the name. Only checks each property unless doSet is true. A type or initial value
	 * that is not typed is left as it is.
	 */
	private boolean applyValue(RwiPropertyMap map, String value, boolean doSet) {
		String text = value == null ? "" : value.trim();

		if (text.startsWith("<<")) {
			int i = text.indexOf(">>");
			if (i >= 0) {
				String stereotype = text.substring(2, i).trim();
				if (!map.canSetProperty("stereotype", stereotype)) {
					return false;
				}
				if (doSet) {
					map.setProperty("stereotype", stereotype);
				}
				text = text.substring(i + 2).trim();
			}
		}

		String visibility = null;
		if (text.startsWith("+")) {
			visibility = "$public";
		} else if (text.startsWith("#")) {
			visibility = "$protected";
		} else if (text.startsWith("-")) {
			visibility = "$private";
		}
		if (visibility != null) {
			if (!map.canSetProperty(visibility, true)) {
				return false;
			}
			if (doSet) {
				map.setProperty(visibility, true);
			}
			text = text.substring(1).trim();
		}

		int eq = text.indexOf('=');
		if (eq >= 0) {
			String initialValue = text.substring(eq + 1).trim();
			if (initialValue.length() == 0) {
				initialValue = null;
			}
			if (!map.canSetProperty("$initialValue", initialValue)) {
				return false;
			}
			if (doSet) {
				map.setProperty("$initialValue", initialValue);
			}
			text = text.substring(0, eq).trim();
		}

		// A single colon separates the type; "::" is a scope qualifier inside the name or type.
		int colon = text.indexOf(':');
		while (colon >= 0 && colon + 1 < text.length() && text.charAt(colon + 1) == ':') {
			colon = text.indexOf(':', colon + 2);
		}
		if (colon >= 0) {
			String type = text.substring(colon + 1).trim();
			if (type.length() == 0 || !map.canSetProperty("$type", type)) {
				return false;
			}
			if (doSet) {
				map.setProperty("$type", type);
			}
			text = text.substring(0, colon).trim();
		}

		if (text.length() == 0 || !map.canSetProperty("$name", text)) {
			return false;
		}
		if (doSet) {
			map.setProperty("$name", text);
		}
		return true;
	} // applyValue

}
