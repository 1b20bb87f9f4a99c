/*
 * Wraps a model node as an IDL interface and exposes its filtered children, its inheritance links,
 * a fixed set of five properties and a generated "Members" text. The base constructor fills the
 * element list from the wrapped node, and the lazily built filters decide which of those elements
 * show as members or as subnodes. outgoingLinks resolves generalization and implementation links,
 * plus "idl-inheritance" properties, to other IDL interfaces and caches the result on its first
 * call. buildMembers concatenates enum and struct definitions with operation text expanded from
 * the "method" template, and writes an "id" onto each member as it goes. Export settings are read
 * on every call, so they decide which classes and interfaces are included.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.util.Vector;

public class IdlInterfaceNode
	extends IdlNodeBase
	implements RwiNode, IdlConstants {

	/**
	 * Hides the base class field of the same name; both constructors set it and model to the same
	 * finder, so lookups made here and in the base agree.
	 */
	public ElementFinder registry;
	public ElementFinder model;
	/**
	 * Cache of resolved inheritance links, filled on the first outgoingLinks call and reused after
	 * that.
	 */
	public RwiLink[] links;
	/**
	 * Cache of the fixed property wrappers built by getPropertyArray.
	 */
	public RwiProperty[] properties;
	public boolean enabled;
	/**
	 * Lazily created filter instances; each getter builds its filter once and returns the same
	 * object afterwards.
	 */
	public UnaryOperation publicFilter;
	public UnaryOperation idlTypeFilter;
	public UnaryOperation memberFilter;

	/**
	 * The display name comes from the node's "$name" property, so rwinode must also be an
	 * RwiPropertyMap. The base constructor builds the child elements before the body here assigns
	 * registry and model.
	 */
	public IdlInterfaceNode(ElementFinder idlmodel, RwiContainer rwirwicontainer, RwiNode rwinode) {
		super(idlmodel, rwirwicontainer, rwinode, ((RwiPropertyMap) rwinode).getProperty(
				"$name"));
		registry = idlmodel;
		model = idlmodel;
	}

	public IdlInterfaceNode(ElementFinder idlmodel, RwiNode rwinode) {
		this(idlmodel, null, rwinode);
	}

	/**
	 * Dispatches on the element type; any element that is neither a node nor a member gets the
	 * shared EMPTY_ELEMENTS vector, which callers should not modify.
	 */
	public Vector collectChildren(RwiElement rwielement) {
		Vector arrayvector = AbstractContainer.EMPTY_ELEMENTS;
		if (rwielement instanceof RwiNode) {
			arrayvector = nodeChildren((RwiNode) rwielement);
		} else
		if (rwielement instanceof RwiMember) {
			arrayvector = memberChildren((RwiMember) rwielement);
		}
		return arrayvector;
	}

	/**
	 * Yields zero or one child: the registry's wrapper for the member, if it has one.
	 */
	private Vector memberChildren(RwiMember rwimember) {
		Vector arrayvector = new Vector();
		RwiElement rwielement = registry.findMember(rwimember);
		if (rwielement != null) {
			arrayvector.addElement(rwielement);
		}
		return arrayvector;
	}

	/**
	 * For "Class" shapes, interfaces are kept only when interfaces are included and plain classes
	 * only when classes are included. With stereotype filtering off, a plain class is looked up as
	 * "struct" instead of by its own stereotype.
	 */
	private Vector nodeChildren(RwiNode rwinode) {
		String s = ((RwiPropertyMap) rwinode).getProperty("stereotype");

		String s1 = ((RwiPropertyMap) rwinode).getProperty("$shapeType");
		if (("Class".equals(s1) &&
				((RwiPropertyMap) rwinode).hasProperty("$interface")) &&
				(!IdlAccess.getSettings().isIncludeInterfaces())) {
			return AbstractContainer.EMPTY_ELEMENTS;
		}
		if ("Class".equals(s1) &&
				(!((RwiPropertyMap) rwinode).hasProperty("$interface")) &&
				(!IdlAccess.getSettings().isIncludeClasses())) {
			return AbstractContainer.EMPTY_ELEMENTS;
		}
		if ("Class".equals(s1) &&
				(!((RwiPropertyMap) rwinode).hasProperty("$interface")) &&
				(!isFilterByStereotype())) {
			s = "struct";
		}

		// No registered wrapper for this shape means no children.
		RwiPropertyMap rwipropertymap = registry.findNodeByShape(rwinode, s);
		if (rwipropertymap == null) {
			return AbstractContainer.EMPTY_ELEMENTS;
		}

		Vector arrayvector = new Vector(1);
		arrayvector.addElement(rwipropertymap);

		// Interfaces never get a typedef entry; only other IDL types may.
		if ("IdlInterface".equals(rwipropertymap.getProperty(
				"$shapeType"))) {
			return arrayvector;
		}

		// Each call builds a new TypedefNode and indexes it in the registry, which must therefore
		// also be an ElementIndex.
		TypedefInfo typedefinfo = TypedefInfo.fromNode(rwinode);
		if (typedefinfo != null) {
			TypedefNode typedefnode = new TypedefNode(registry, this, this,
					typedefinfo.getTypeName(), typedefinfo.getAliasName(),
					typedefinfo.isTopLevel(),
					typedefinfo.isSequence());
			((ElementIndex) registry).indexNode(typedefnode);
			arrayvector.addElement(typedefnode);
		}
		return arrayvector;
	}

	/**
	 * Gets the visibilityFilter attribute of the IdlInterfaceNode object
	 *
	 * @return The visibilityFilter value
	 */
	public UnaryOperation getVisibilityFilter() {
		// Returns the object to keep it or null to drop it. In strict mode, anything without
		// "$public" is dropped first. Members are kept unless they carry "$constructor". Nodes are
		// kept only for the five listed stereotypes when stereotype filtering is on, and all nodes
		// are kept when it is off.
		if (publicFilter == null) {
			publicFilter = new UnaryOperation() {

				public Object execute(Object obj) {
					if (obj == null) {
						return null;
					}
					RwiPropertyMap rwipropertymap = (RwiElement) obj;
					if (isStrictMode() && (!rwipropertymap.hasProperty("$public"))) {
						return null;
					} else
					if ((rwipropertymap instanceof RwiMember) &&
							(!rwipropertymap.hasProperty("$constructor"))) {
						return obj;
					} else
					if ((rwipropertymap instanceof RwiNode) &&
							isFilterByStereotype()) {
						String s = rwipropertymap.getProperty("stereotype");
						if ("Idl-Interface".equals(s) ||
								"struct".equals(s) ||
								"union".equals(s) ||
								"exception".equals(s) ||
								"enumeration".equals(s)) {
							return obj;
						}
					} else
					if ((rwipropertymap instanceof RwiNode) &&
							(!isFilterByStereotype())) {
						return obj;
					}
					return null;
				}

			};
		}
		return publicFilter;
	}

	/**
	 * Output order is: enum definitions reached through the wrapped node's outgoing links, then
	 * enum and struct definitions of its subnodes, then one expanded "method" template line per
	 * operation. Any exception discards the partial text and returns "".
	 */
	private String buildMembers() {
		try {
			IdlExportSettings idlexportsettings = IdlSettingsHolder.getSettings();
			StringBuffer stringbuffer = new StringBuffer();
			int i = 0;

			RwiLinkEnumeration rwilinkenumeration = getParentElement().outgoingLinks();
			while (rwilinkenumeration.hasMoreElements()) {
				RwiLink rwilink = rwilinkenumeration.nextRwiLink();
				RwiElement rwielement = rwilink.getDestination();
				// Self-links and destinations that are not nodes are skipped.
				if (rwielement != rwilink.getSource() &&
						rwielement instanceof RwiNode) {
					RwiPropertyMap rwipropertymap = registry.findNodeByShape(
							(RwiNode) rwielement, "IdlEnumeration");
					// Only EnumDefinition wrappers contribute text, taken from their "enum_def"
					// property.
					if (rwipropertymap != null &&
							rwipropertymap instanceof EnumDefinition) {
						stringbuffer.append(
								rwipropertymap.getProperty("enum_def"));
					}
				}
			}

			for (RwiNodeEnumeration rwinodeenumeration = ((RwiNode) getParentElement()).subnodes();
					rwinodeenumeration.hasMoreElements(); ) {
				RwiNode rwinode1 = rwinodeenumeration.nextRwiNode();

				RwiPropertyMap rwipropertymap = registry.findNodeByShape(
						rwinode1, "IdlEnumeration");
				if (rwipropertymap != null &&
						rwipropertymap instanceof EnumDefinition) {
					stringbuffer.append(
							rwipropertymap.getProperty("enum_def"));
				}

				rwipropertymap = registry.findNodeByShape(
						rwinode1, "IdlStruct");
				if (rwipropertymap != null &&
						rwipropertymap instanceof StructDefinition) {
					stringbuffer.append(
							rwipropertymap.getProperty("struct_def"));
				}
			}
			// members() already passes only attributes and operations, and i counts both, so ids
			// follow that filtered order. For example, attribute, operation, operation gives ids
			// 1, 2 and 3, but only the operations with ids 2 and 3 produce text.
			for (RwiMemberEnumeration rwimemberenumeration = members();
					rwimemberenumeration.hasMoreElements(); ) {
				i++;
				RwiPropertyMap rwipropertymap = rwimemberenumeration.nextRwiMember();
				if (rwipropertymap != null) {
					rwipropertymap.setProperty("id", String.valueOf(i));
					if ("Operation".equals(
							rwipropertymap.getProperty("$shapeType"))) {
						stringbuffer.append(idlexportsettings.expandTemplate(
								"method", rwipropertymap) +
								'\n');
					}
				}
			}
			return stringbuffer.toString();
		} catch (Exception exception) {
			exception.printStackTrace();
			return "";
		}
	}

	/**
	 * Gets the memberFilter attribute of the IdlInterfaceNode object
	 *
	 * @return The memberFilter value
	 */
	public UnaryOperation getMemberFilter() {
		// Keeps only elements whose shape type is "Attribute" or "Operation"; members() uses it.
		if (memberFilter == null) {
			memberFilter = new UnaryOperation() {

				public Object execute(Object obj) {
					if (obj == null) {
						return null;
					}
					RwiElement rwielement = (RwiElement) obj;
					String s = rwielement.getProperty("$shapeType");
					if (("Attribute".equals(s)) ||
							("Operation".equals(s))) {
						return obj;
					}
					return null;
				}

			};
		}
		return memberFilter;
	}

	/**
	 * Gets the idlTypeFilter attribute of the IdlInterfaceNode object
	 *
	 * @return The idlTypeFilter value
	 */
	public UnaryOperation getIdlTypeFilter() {
		// Keeps only the six IDL type shapes; subnodes() uses it.
		if (idlTypeFilter == null) {
			idlTypeFilter = new UnaryOperation() {

				public Object execute(Object obj) {
					if (obj == null) {
						return null;
					}
					RwiElement rwielement = (RwiElement) obj;
					String s = rwielement.getProperty("$shapeType");
					if ("IdlInterface".equals(s) ||
							"IdlException".equals(s) ||
							"IdlEnumeration".equals(s) ||
							"IdlStruct".equals(s) ||
							"IdlTypeDef".equals(s) ||
							"IdlUnion".equals(s)) {
						return obj;
					}
					return null;
				}

			};
		}
		return idlTypeFilter;
	}

	/**
	 * Gets the propertyArray attribute of the IdlInterfaceNode object
	 *
	 * @return The propertyArray value
	 */
	public RwiProperty[] getPropertyArray() {
		// Built once with five fixed entries, including a shape type hard-coded to "IdlInterface".
		if (properties == null) {
			properties = new RwiProperty[5];
			properties[0] = new BoSuffixNameProperty(getNode());
			properties[1] = new IdlFullNameProperty(this);
			properties[2] = new ShapeTypeProperty("IdlInterface");
			properties[3] = new FileProperty(this, true);
			properties[4] = new DependencyProperty(this);
		}
		return properties;
	}

	/**
	 * Gets the property attribute of the IdlInterfaceNode object
	 *
	 * @param s String
	 * @return The property value
	 */
	public String getProperty(String s) {
		// "Members" is rebuilt on every request, and each rebuild rewrites the "id" property of
		// the members.
		if ("Members".equals(s)) {
			return buildMembers();
		} else {
			return super.getProperty(s);
		}
	}

	/**
	 * Gets the filterByStereotype attribute of the IdlInterfaceNode object
	 *
	 * @return The filterByStereotype value
	 */
	public boolean isFilterByStereotype() {
		// Read from the settings on each call, so a change to the settings takes effect at once.
		return IdlAccess.getSettings().isFilterByStereotype();
	}

	/**
	 * Two sources feed the cache: links whose shape is "GeneralizationLink" or
	 * "ImplementationLink", and each "idl-inheritance" property value. A link is named by its
	 * destination's unique name, or by its "$fullName" when it has no destination. A target is
	 * kept only if it resolves, is not this node and is an "IdlInterface". Nothing removes
	 * duplicates, so a parent named both ways gives two links.
	 */
	public RwiLinkEnumeration outgoingLinks() {
		if (links == null) {
			Vector arrayvector = new Vector();

			RwiLinkEnumeration rwielementlinkenumeration1 = getNode().outgoingLinks();

			while (rwielementlinkenumeration1.hasMoreElements()) {
				RwiLink rwilink = rwielementlinkenumeration1.nextRwiLink();
				if (!"GeneralizationLink".equals(rwilink.
						getProperty("$shapeType")) &&
						!"ImplementationLink".equals(rwilink.
						getProperty("$shapeType"))) {
					continue;
				}

				RwiElement nearParent = null;
				String s = null;
				if (rwilink.getDestination() != null) {
					s = rwilink.getDestination().getUniqueName();
				} else {
					s = rwilink.getProperty("$fullName");
				}

				nearParent = registry.findElement2(s);
				if (nearParent != null &&
						(!nearParent.equals(this)) &&
						"IdlInterface".equals(
						nearParent.getProperty("$shapeType"))) {
					arrayvector.addElement(new IdlLinkElement(
							registry, this, this, nearParent));
				}
			}

			RwiPropertyEnumeration rwipropertyenumeration = getNode().properties(
					"idl-inheritance");
			while (rwipropertyenumeration.hasMoreElements()) {
				RwiProperty rwiproperty = rwipropertyenumeration.nextRwiProperty();
				RwiElement nearParent = registry.findElement2(rwiproperty.getValue());

				if (nearParent != null &&
						(!nearParent.equals(this)) &&
						"IdlInterface".equals(
						nearParent.getProperty("$shapeType"))) {
					arrayvector.addElement(new IdlLinkElement(
							registry, this, this, nearParent));
				}
			}

			// Copies the collected links into the array cache that the enumeration is built from.
			links = new RwiLink[arrayvector.size()];
			for (int i = 0; i < arrayvector.size(); i++) {
				links[i] = (RwiLink) arrayvector.elementAt(i);
			}
		}
		return ArrayEnumeration.ofLinks(links);
	}
}
