package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;

/**
 * This class gives property for attribute (member link object) to show a link
 * between two classes as an aggregation by value.
 */

public class AggregationByValueProperty extends RwiPropertyProviderAdapter {

	/**
	 * Checks if property can be created for attribute object.
	 *
	 * @param rwiPropertyMap property map
	 * @return true if attribute can be created
	 */
	@Override
	public boolean canSetProperty(RwiPropertyMap rwiPropertyMap,
			String propertyValue) {
		// The cast assumes isApplicable accepted the map; a map that is not a MemberLink throws
		// ClassCastException here.
		SciElement member = ((MemberLink) rwiPropertyMap).getMember();
		if (member == null) {
			return false;
		}
		return member.getTagList().canSetTagValue("");
	}

	/**
	 * Checks if property can be created for attribute object. Just forwards
	 * call to method canSetProperty(RwiPropertyMap rwiPropertyMap, String
	 * propertyValue)
	 *
	 * @param rwiPropertyMap property map
	 * @return true if attribute can be created
	 */
	@Override
	public boolean canSetProperty(RwiPropertyMap rwiPropertyMap,
			boolean propertyValue) {
		// True becomes the empty string and false becomes null, matching what getProperty returns.
		return canSetProperty(rwiPropertyMap, propertyValue ? "" : null);
	}

	/**
	 * Gets property value.
	 *
	 * @param rwiPropertyMap property map
	 * @return empty string or null.
	 */
	@Override
	public String getProperty(RwiPropertyMap rwiPropertyMap) {
		String link = rwiPropertyMap.getProperty("link");
		// Only aggregationByValue counts; a plain aggregation link reads as not by value.
		if (link != null && link.equals("aggregationByValue")) {
			return "";
		}
		// Any non-null byValue value reads as set, even an empty one.
		String byValue = rwiPropertyMap.getProperty(AggregationLinkProperty.BY_VALUE);
		return byValue != null ? "" : null;
	}

	/**
	 * Gets property name.
	 *
	 * @return property name "$byValue"
	 */
	@Override
	public String getPropertyName() {
		return "$byValue";
	}

	/**
	 * Tells Together whether property is applicable to the given map.
	 *
	 * @param rwiPropertyMap property map
	 * @return whether to apply the property to the map
	 */
	@Override
	public boolean isApplicable(RwiPropertyMap rwiPropertyMap) {
		return (rwiPropertyMap instanceof MemberLink);
	}

	/**
	 * Tells Together whether property is readable for attribute node.
	 *
	 * @param propertyMap property map
	 * @return true or false.
	 */
	@Override
	public boolean isPropertyReadable(RwiPropertyMap propertyMap) {
		return true;
	}

	/**
	 * Tells Together whether property is writable for attribute node.
	 *
	 * @param rwiPropertyMap property map
	 * @return true or false.
	 */
	@Override
	public boolean isPropertyWritable(RwiPropertyMap rwiPropertyMap) {
		return !rwiPropertyMap.hasProperty("$readOnly");
	}

	/**
	 * Registers the property at Together.
	 */
	public static void register() {
		RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new AggregationByValueProperty());
	}

	/**
	 * Sets property for attribute node by given string object.
	 *
	 * @param rwiPropertyMap property map,
	 * @param propertyValue  string value.
	 */
	@Override
	public void setProperty(RwiPropertyMap rwiPropertyMap,
			String propertyValue) {
		String link = rwiPropertyMap.getProperty("link");
		// Turning by-value off keeps the aggregation and downgrades it to a plain aggregation
		// link; any other link value is left alone.
		if (propertyValue == null) {
			if ("aggregationByValue".equals(link)) {
				rwiPropertyMap.setProperty("link", "aggregation");
			}
		} else {
			// Turning by-value on also turns the aggregation on, whatever the link held before.
			rwiPropertyMap.setProperty("link", "aggregationByValue");
		}
		// Runs on both branches, so the link tag is left as the only record of the setting.
		AggregationLinkProperty.clearAggregation(rwiPropertyMap);
	}

	/**
	 * Sets property for attribute node by given boolean object. Just forwards
	 * call to method setProperty(RwiPropertyMap rwiPropertyMap, String
	 * propertyValue).
	 *
	 * @param rwiPropertyMap property map,
	 * @param propertyValue  boolean value.
	 */
	@Override
	public void setProperty(RwiPropertyMap rwiPropertyMap,
			boolean propertyValue) {
		setProperty(rwiPropertyMap, propertyValue ? "" : null);
	}
}
