/*
 * Supplies a node's "$name" with a trailing "_bo" removed, reading the node once and caching the
 * result in value5.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class BoSuffixNameProperty extends BaseProperty {
	public String value5;	
	public RwiNode node;
	
	public BoSuffixNameProperty(RwiNode node) {
		super("$name");
		this.node = node;
	}

	public String getValue() {
		if (value5 == null) {
			value5 = ((RwiPropertyMap) node).getProperty("$name");
			// For example, "Order_bo" becomes "Order", and names without the suffix pass through
			// unchanged.
			if (value5.endsWith("_bo")) {
				value5 = (value5).substring(0, (value5).length() - "bo_".length());
			}
		}
		
		return value5;
	}
}
