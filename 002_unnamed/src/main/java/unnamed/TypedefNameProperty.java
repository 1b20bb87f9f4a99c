/*
 * Returns a node's "$name", adding "_t" when the node has an "idl-typedef" property that is blank
 * or equal to that name, unless the name already ends in "_t". The result is cached in value6.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class TypedefNameProperty extends BaseProperty {
	public String value6;
	public RwiNode node;
	
	public TypedefNameProperty(RwiNode node) {
		super("$name");
		this.node = node;
	}

	public String getValue() {
		if (value6 == null) {
			value6 = ((RwiPropertyMap) node).getProperty("$name");
			// For example, name "Point" with typedef "Point" gives "Point_t", while typedef
			// "Coord" leaves "Point".
			if (((RwiPropertyMap) node).hasProperty("idl-typedef")
				&& !value6.endsWith("_t")
				&& (value6.equals(((RwiPropertyMap) node).getProperty("idl-typedef")) || (((RwiPropertyMap) node).getProperty("idl-typedef")).trim().length() == 0)) {
					value6 = new StringBuffer(value6).append("_t").toString();
			}
		}

		return value6;
	}
}
