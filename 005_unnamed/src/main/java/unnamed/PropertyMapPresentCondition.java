package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Implementation of condition that checks existence of property map.
 */
public class PropertyMapPresentCondition implements Condition {

	/** Cached property map object. */
	public RwiPropertyMap propertyMap = null;

	/**
	 * Creates the condition for the given property map.
	 * @param obj property map object that should be checked for existence.
	 */
	public PropertyMapPresentCondition(RwiPropertyMap obj) {
		// The map is captured once; execute never re-reads it, so the result is fixed when the
		// condition is created.
		super();
		propertyMap = obj;
	}

	/**
	 * Executes condition.
	 * @param ctx unused IDE context.
	 * @return true if cached property object is not null and false otherwise.
	 */
	public boolean execute(IdeContext ctx) {
		// Only the reference is tested for null; the map's contents are not looked at.
		return (propertyMap != null);
	}
}
