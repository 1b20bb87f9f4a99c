package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;

/**
 * This class gives property for attribute (member link object) to show a link
 * between two classes as an aggregation.
 */
public class AggregationLinkProperty extends RwiPropertyProviderAdapter {
	/**
	 * Key under which an aggregation shape type is kept; clearAggregation removes it only when its
	 * value is AGGREGATION_LINK.
	 */
	public static final String SHAPE_TYPE = "shapeType";
	public static final String AGGREGATION_LINK = "AggregationLink";
	public static final String BY_VALUE = "byValue";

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
		// The value being set is not consulted; only whether the member's tag list accepts a tag
		// value at all.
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
		// True maps to the empty string and false to null, the same encoding getProperty returns.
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
		// A "link" value of aggregation or aggregationByValue both read as set, so this property
		// stays on when the by-value property is on.
		String link = rwiPropertyMap.getProperty("link");
		if (link != null) {
			if (link.equals("aggregation")) {
				return "";
			} else if (link.equals("aggregationByValue")) {
				return "";
			}
		}
		// Falls back to the shape type for maps that carry no link tag but were drawn with the
		// aggregation shape.
		String shape = rwiPropertyMap.getProperty(SHAPE_TYPE);
		return shape != null && shape.equals(AGGREGATION_LINK) ? "" : null;
	}

	/**
	 * Gets property name.
	 *
	 * @return property name "$aggregation"
	 */
	@Override
	public String getPropertyName() {
		return "$aggregation";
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
		// Writability depends only on the map's $readOnly marker, not on the member's tag list.
		return !rwiPropertyMap.hasProperty("$readOnly");
	}

	/**
	 * Registers the property at Together.
	 */
	public static void register() {
		RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new AggregationLinkProperty());
	}

	/*
	 * Clears the shapeType and byValue properties left by an aggregation
	 * shape.
	 */
	public static void clearAggregation(RwiPropertyMap rwiPropertyMap) {
		// Only an aggregation shape type is removed; any other shape type is left in place.
		String shapeType = rwiPropertyMap.getProperty(SHAPE_TYPE);
		if (shapeType != null && shapeType.equals(AGGREGATION_LINK)) {
			rwiPropertyMap.setProperty(SHAPE_TYPE, null);
		}

		// byValue is removed whatever its value, since any non-null value reads as by-value in
		// AggregationByValueProperty.
		String byValue = rwiPropertyMap.getProperty(BY_VALUE);
		if (byValue != null) {
			rwiPropertyMap.setProperty(BY_VALUE, null);
		}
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
		if (propertyValue == null) {
			// Clearing the aggregation removes the link tag.
			rwiPropertyMap.setProperty("link", null);

			// the link property may still be present after being cleared
			if (rwiPropertyMap.getProperty("link") != null) {
				// If the tag cannot be removed, it is overwritten with association so getProperty
				// no longer reports an aggregation.
				rwiPropertyMap.setProperty("link", "association");
			}
		} else {
			// Any non-null value, including the empty string, turns the aggregation on.
			String link = rwiPropertyMap.getProperty("link");
			// set link to aggregation, but leave it aggregationByValue if it is
			// already set
			if (link == null || (!link.equals("aggregation")
					&& !link.equals("aggregationByValue")))
				rwiPropertyMap.setProperty("link", "aggregation");
		}
		// Runs on both branches, so after any write the link tag is the only place that records
		// the aggregation.
		clearAggregation(rwiPropertyMap);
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
		// True becomes the empty string and false becomes null, matching the String overload.
		setProperty(rwiPropertyMap, propertyValue ? "" : null);
	}
}
