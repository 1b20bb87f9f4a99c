/*
 * Builds, on first request, the list of element names a node depends on and serves them as
 * "idl-dependency" child properties. The names come from three sources: the element named by
 * "$typeReferencedElement", the destinations of outgoing links, and the "$type" of each member and
 * of each member's properties. Lookups go through the shared ElementIndex. The list is cached in
 * subproperties3, so later model changes are not seen.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Vector;

public class DependencyProperty extends BaseProperty {
	public RwiPropertyMap subproperties3;
	public RwiNode node;
	public ElementFinder model;
	
	public DependencyProperty(RwiNode node) {
		super("idl-dependency", "");
		this.node = node;
		model = ElementIndex.getInstance();
	}
	
	public RwiPropertyMap getSubproperties() {
		// With no node there is nothing to scan, so the caller gets null rather than an empty map.
		if (node == null) {
			return null;
		}

		if (subproperties3 == null) {
			Vector deps = new Vector();

			//deps via $typeReferencedElement
			if (((RwiPropertyMap) node).hasProperty("$typeReferencedElement")) {
				RwiPropertyMap subtypeNode = model.findElement2(((RwiPropertyMap) node).getProperty("$typeReferencedElement"));
				// This source records the target's "$fullName", while the other two record
				// "$uniqueName"; the indexOf check skips names already collected.
				if (subtypeNode != null && subtypeNode instanceof RwiNode && deps.indexOf(subtypeNode.getProperty("$fullName")) < 0) {
					deps.addElement(subtypeNode.getProperty("$fullName"));
				}
			}
			//deps via link
			RwiLinkEnumeration linkEnum = ((RwiElement) node).outgoingLinks();
			// Every link with a destination adds its "$uniqueName" without a duplicate check, so
			// two links to one target give two entries.
			while (linkEnum.hasMoreElements()) {
				RwiLink link = linkEnum.nextRwiLink();
				if (link.getDestination() != null) {
					deps.addElement(((RwiPropertyMap) link.getDestination()).getProperty("$uniqueName"));
				}
			}
			//deps via type attribute
			RwiMemberEnumeration membEnum = node.members();
			while (membEnum.hasMoreElements()) {
				RwiPropertyMap feat = membEnum.nextRwiMember();
				String type = feat.getProperty("$type");
				if (type != null) {
					RwiPropertyMap subtypeNode = model.findElement2(type);
					if (subtypeNode != null && subtypeNode instanceof RwiNode && deps.indexOf(subtypeNode.getProperty("$uniqueName")) < 0) {
						deps.addElement(subtypeNode.getProperty("$uniqueName"));
					}
				}
				RwiPropertyEnumeration propEnum = feat.properties();
				while (propEnum.hasMoreElements()) {
					RwiProperty prop = propEnum.nextRwiProperty();
					RwiPropertyMap subtypeNode = model.findElement2(prop.getSubproperties().getProperty("$type"));
					if (subtypeNode != null && subtypeNode instanceof RwiNode && deps.indexOf(subtypeNode.getProperty("$uniqueName")) < 0) {
						deps.addElement(subtypeNode.getProperty("$uniqueName"));
					}
				}
			}
			
			RwiProperty[] subprops = new RwiProperty[deps.size()];
			for (int i = 0; i < subprops.length; i++) {
				// Each entry becomes a BaseProperty named "idl-dependency" whose value is one
				// collected name, kept in the order found.
				subprops[i] = new BaseProperty(getName(), (String) deps.elementAt(i));
			}
		
			final RwiProperty[] subprops2 = subprops;
			subproperties3 = new AbstractPropertyMap() {
				public RwiProperty[] getPropertyArray() {
					return subprops2;
				}
			};
		}
		
		return subproperties3;
	}
}
