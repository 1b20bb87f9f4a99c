package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * "$fullName" property built from the containers' full names: "." before members and "::" before
 * nodes and packages.
 */
public class IdlFullNameProperty extends BaseProperty {
	public String value3;
	public RwiElement element;
	
	public IdlFullNameProperty(RwiElement element) {
		super("$fullName");
		this.element = element;
	}
	
	public String getValue() {
		// Cached after the first call; a missing name ends up as "<undefined>" rather than null.
		if (value3 == null) {
			if (element instanceof RwiMember) {
				value3 = ((RwiPropertyMap) ((RwiMember) element).getContainingNode()).getProperty("$fullName");
				// String.valueOf turns a null container name into "null", for example "null.x".
				value3 = new StringBuffer(String.valueOf(value3)).append(".").append(((RwiPropertyMap) element).getProperty("$name")).toString();
			} else if (element instanceof RwiNode) {
				RwiNode node = (RwiNode) element;
				if (node.getContainingNode() != null) {
					value3 = ((RwiPropertyMap) node.getContainingNode()).getProperty("$fullName");
					value3 = new StringBuffer(String.valueOf(value3)).append("::").append(((RwiPropertyMap) node).getProperty("$name")).toString();
				} else if (((RwiContainer) node).getContainingPackage() != null) {
					value3 = ((RwiPropertyMap) ((RwiContainer) node).getContainingPackage()).getProperty("$fullName");
					// Nodes and packages directly inside the root package, whose full name is
					// empty, get their bare name with no leading "::".
					if (value3.length() > 0) {
						value3 = new StringBuffer(value3).append("::").append(((RwiPropertyMap) node).getProperty("$name")).toString();
					} else {
						value3 = ((RwiPropertyMap) node).getProperty("$name");
					}
				} else {
					value3 = ((RwiPropertyMap) node).getProperty("$name");
				}
			} else if (element instanceof RwiPackage) {
				if (((RwiPackage) element).getContainingPackage() == null) {
					value3 = "";
				} else {
					value3 = ((RwiPropertyMap) ((RwiPackage) element).getContainingPackage()).getProperty("$fullName");
					if (value3.length() > 0) {
						value3 = new StringBuffer(value3).append("::").append(((RwiPropertyMap) element).getProperty("$name")).toString();
					} else {
						value3 = new StringBuffer(value3).append(((RwiPropertyMap) element).getProperty("$name")).toString();
					}
				}
			} else if (element instanceof RwiLink) {
				// A link takes the full name of its destination, or "<undefined>" when it has
				// none.
				if (((RwiLink) element).getDestination() != null) {
					value3 = ((RwiPropertyMap) ((RwiLink) element).getDestination()).getProperty("$fullName");
				}
			}
			
			if (value3 == null) {
				value3 = "<undefined>";
			}
		}
		
		return value3;
	}
}
