/*
 * Gives a package's "$name", except that a package with no containing package gets an empty name.
 * The result is cached in value2, and the empty string is cached as well.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class PackageNameProperty extends BaseProperty {
	public RwiPackage element;
	public String value2;
	
	public PackageNameProperty(RwiPackage element) {
		super("$name");
		this.element = element;
	}
	
	public String getValue() {
		if (value2 == null) {
			value2 = ((RwiPropertyMap) element).getProperty("$name");
			if (((RwiContainer) element).getContainingPackage() == null) {
				value2 = "";
			}
		}
			
		return value2;
	}
}
