/*
 * Works out which IDL file an element is written to, and caches the answer in value4 after the
 * first getValue call. A package names its own file. Nodes, members and links take their file by
 * asking their package, containing node or link source for "$file", so the rule climbs the
 * containment chain. Anything still unresolved falls back to "DEFAULT.idl".
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class FileProperty extends BaseProperty {
	public String value4;
	public boolean topLevel;
	public RwiElement element;
	
	public FileProperty(RwiElement element, boolean topLevel) {
		super("$file");
		this.element = element;
		this.topLevel = topLevel;
	}

	public String getValue() {
		if (value4 == null) {
			if (element instanceof RwiPackage) {
				value4 = ((RwiPropertyMap) element).getProperty("$name");
				// For example, a package named "core" gives "core.idl", and a package with an
				// empty name gives "DEFAULT.idl".
				if (value4.length() == 0) {
					value4 = "DEFAULT.idl";
				} else {
					value4 = new StringBuffer(value4).append(".idl").toString();
				}
			} else if (element instanceof RwiNode) {
				RwiNode node = (RwiNode) element;
				// In package file mode a node goes to its package's file; otherwise every
				// top-level node goes to the one file the exporter writes, default.idl.
				if (IdlAccess.getSettings().isOneFileForModule()) {
					if (((RwiContainer) node).getContainingPackage() != null) {
						value4 = ((RwiPropertyMap) ((RwiContainer) node).getContainingPackage()).getProperty("$file");
					} else {
						value4 = "DEFAULT.idl";
					}
				} else {
					if (node.getContainingNode() != null) {
						value4 = ((RwiPropertyMap) node.getContainingNode()).getProperty("$file");
					} else {
						value4 = "default.idl";
					}
				}
			} else if (element instanceof RwiMember) {
				value4 = ((RwiPropertyMap) ((RwiMember) element).getContainingNode()).getProperty("$file");
			} else if (element instanceof RwiLink) {
				value4 = ((RwiPropertyMap) ((RwiLink) element).getSource()).getProperty("$file");
			}
			
			// Covers element kinds not handled above and parents that report no "$file".
			if (value4 == null) {
				value4 = "DEFAULT.idl";
			}
		}

		return value4;
	}
}
