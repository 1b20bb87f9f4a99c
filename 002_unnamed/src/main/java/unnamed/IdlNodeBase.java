/*
 * Abstract base for IDL export wrappers around model nodes. The constructor fills the inherited
 * elements list from the wrapped node: nested nodes become interface, enum, struct or exception
 * wrappers, each optionally followed by a typedef, and members become attribute or operation
 * wrappers according to the export settings. members() and subnodes() then view that list through
 * filters that subclasses supply. getProperty adds computed template values (uuid, couuid, Name,
 * CoName, Extends, Tags) from the wrapped node, and any UUID it generates is stored back on that
 * node. All creation methods refuse.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.function.UniqueElementFilter;

import java.util.Enumeration;

public abstract class IdlNodeBase
	extends AbstractContainer
	implements RwiNode, IdlConstants {

	/**
	 * Assigned before addSubnodes runs, because child lookup and filtering depend on it.
	 */
	public ElementFinder registry;

	/**
	 * addSubnodes runs inside this constructor and calls the virtual getProperty, so a subclass
	 * override runs before the subclass's own constructor body has set its fields.
	 */
	public IdlNodeBase(ElementFinder idlmodel, RwiContainer rwirwicontainer, RwiNode rwinode, String s) {
		super(idlmodel, rwirwicontainer, rwinode, s);
		registry = idlmodel;
		addSubnodes(rwinode);
	}

	public IdlNodeBase(ElementFinder idlmodel, RwiNode rwinode, String s) {
		this(idlmodel, null, rwinode, s);
	}

	/**
	 * Hands the visitor this node; a null visitor yields null.
	 */
	public Object accept(RwiVisitor rwivisitor) {
		if (rwivisitor != null) {
			return rwivisitor.visitNode(this);
		}
		return null;
	}

	/**
	 * The wrapper is read-only: every canCreate method returns false and every create method
	 * returns null.
	 */
	public boolean canCreateMember(String s) {
		return false;
	}

	public boolean canCreateMemberByPattern(String s) {
		return false;
	}

	public boolean canCreateSubnode(String s) {
		return false;
	}

	public boolean canCreateSubnodeByPattern(String s) {
		return false;
	}

	public RwiMember createMember(String s) {
		return null;
	}

	public RwiMember createMemberByPattern(String s) {
		return null;
	}

	public RwiNode createSubnode(String s) {
		return null;
	}

	public RwiNode createSubnodeByPattern(String s) {
		return null;
	}

	/**
	 * For example, a node named "Account" gives "CoAccount"; a node with no name gives just "Co".
	 */
	private String getCoName() {
		return "Co" + getNodeName();
	}

	/**
	 * Reuses the stored "idlCoUUID" or generates a new one, then writes it back on every call so
	 * later exports see the same value.
	 */
	private String getCoUuid() {
		String s = ((RwiPropertyMap) getParentElement()).getProperty("idlCoUUID");
		if (s == null) {
			s = UuidGenerator.generateUuid();
		}
		((RwiPropertyMap) getParentElement()).setProperty("idlCoUUID", s);
		return s;
	}

	/**
	 * Returns the container only when it is a node, otherwise null.
	 */
	public RwiNode getContainingNode() {
		if (getContainerOf() instanceof RwiNode) {
			return (RwiNode) getContainerOf();
		}
		return null;
	}

	/**
	 * In type-library mode the result is always ": IDispatch". Otherwise parent names relative to
	 * the wrapped node's package are joined, so parents A and B give ":A, B". With no parents,
	 * "dual" gives ": IDispatch", "object" gives ": IUnknown", and anything else gives "". An
	 * exception gives "".
	 */
	private String getExtends() {
		try {
			IdlExportSettings idlexportsettings = IdlSettingsHolder.getSettings();
			if (idlexportsettings.isMkTypeLib()) {
				return ": IDispatch";
			}

			String s = "";
			Enumeration enumeration = outgoingLinks();
			RwiPackage rwipackage = ((RwiNode) getParentElement()).getContainingPackage();
			while (enumeration.hasMoreElements()) {
				RwiLink rwilink = (RwiLink) enumeration.nextElement();
				if (rwilink.getDestination() != null) {
					// The separator is added only between names, so links with no destination
					// leave no stray ", ".
					if (!"".equals(s)) {
						s += ", ";
					}
					s += getNameRelativeTo((RwiNode) rwilink.getDestination(),
							rwipackage);
				}
			}
			if (s == null ||
					"".equals(s)) {
				if (((RwiPropertyMap) getParentElement()).hasProperty("dual")) {
					s = ": IDispatch";
				} else
				if (((RwiPropertyMap) getParentElement()).hasProperty("object")) {
					s = ": IUnknown";
				}
			} else {
				s = ":" + s;
			}
			return s;
		} catch (Exception exception) {
			exception.printStackTrace();
			return "";
		}
	}

	public abstract UnaryOperation getMemberFilter();

	/**
	 * A missing name or a failed lookup gives "" instead of null.
	 */
	private String getNodeName() {
		try {
			String nodeName = ((RwiPropertyMap) getParentElement()).getProperty("$name");
			if (nodeName == null) {
				return "";
			}
			return nodeName;
		} catch (Exception exception1) {
			exception1.printStackTrace();
		}
		return "";
	}

	public RwiNode getNode() {
		return (RwiNode) getParentElement();
	}

	public abstract UnaryOperation getIdlTypeFilter();

	/**
	 * "$uniqueName" falls back to the wrapped node's value when the container has none. "Name" and
	 * "InterfaceName" both return the node name.
	 */
	public String getProperty(String s) {
		if ("$uniqueName".equals(s)) {
			String uniqueName = super.getProperty("$uniqueName");
			if (uniqueName == null) {
				uniqueName = ((RwiPropertyMap) getParentElement()).getProperty("$uniqueName");
			}
			return uniqueName;
		} else
		if ("uuid".equals(s)) {
			return getUuid();
		} else
		if ("couuid".equals(s)) {
			return getCoUuid();
		} else
		if ("Name".equals(s)) {
			return getNodeName();
		} else
		if ("InterfaceName".equals(s)) {
			return getNodeName();
		} else
		if ("CoName".equals(s)) {
			return getCoName();
		} else
		if ("Extends".equals(s)) {
			return getExtends();
		} else
		if ("Tags".equals(s)) {
			return getTags();
		} else {
			return super.getProperty(s);
		}
	}

	/**
	 * Produces text only in COM mode, as attribute lines in a fixed order: object, local, version,
	 * endpoint, uuid, helpstring, dual, pointer_default. For a node with none of the optional
	 * properties, outside type-library mode, the result is "uuid(...),\nhelpstring(\" Interface
	 * Foo\"),\npointer_default(unique)\n".
	 */
	private String getTags() {
		String s = "";

		IdlExportSettings idlexportsettings = IdlSettingsHolder.getSettings();
		if (idlexportsettings.isIdlCom()) {
			if (idlexportsettings.isMkTypeLib() || getParentElement().hasProperty("object")) {
				s += "object,\n";
			}
			if (getParentElement().hasProperty("local")) {
				s += "local,\n";
			}
			String value = ((RwiPropertyMap) getParentElement()).getProperty("version");
			if (value != null &&
					(!"".equals(value))) {
				s += ("version(" + value + "),\n");
			}
			value = ((RwiPropertyMap) getParentElement()).getProperty("Endpoint-Port");
			if (value != null &&
					(!"".equals(value))) {
				String sequence = ((RwiPropertyMap) getParentElement()).getProperty("Protocol-Sequence");

				// Joins the protocol sequence and the port, so "ncacn_ip_tcp" and "5000" give
				// endpoint("ncacn_ip_tcp:[5000]").
				String endpoint = "endpoint(\"" + sequence + ":[" + value + "]\"),\n";
				s += endpoint;
			}
			s += ("uuid(" + getUuid() + "),\n");
			value = ((RwiPropertyMap) getParentElement()).getProperty("helpstring");
			if (value == null) {
				s += ("helpstring(\" Interface " + getNodeName() + "\"),\n");
			} else {
				s += ("helpstring(\"" + value + "\"),\n");
			}
			if (idlexportsettings.isMkTypeLib() ||
					(getParentElement().hasProperty("object") && getParentElement().hasProperty("dual"))) {
				// No newline follows "dual,", so pointer_default continues on the same line.
				s += "dual,";
			}
			value = ((RwiPropertyMap) getParentElement()).getProperty("pointer_default");
			if (value == null) {
				s += "pointer_default(unique)\n";
			} else {
				s += ("pointer_default(" + value + ")\n");
			}
			return s;
		} else {
			return "";
		}
	}

	/**
	 * Same reuse-or-generate-then-store pattern as getCoUuid, using "idlUUID".
	 */
	private String getUuid() {
		String s = ((RwiPropertyMap) getParentElement()).getProperty("idlUUID");
		if (s == null) {
			s = UuidGenerator.generateUuid();
		}
		((RwiPropertyMap) getParentElement()).setProperty("idlUUID", s);
		return s;
	}

	/**
	 * Nested nodes must pass the registry filter, and "Class" shapes must also pass the
	 * include-interfaces or include-classes setting. With stereotype filtering off, any stereotype
	 * other than enumeration, struct or exception is treated as "Idl-Interface".
	 */
	private void addSubnodes(RwiNode rwinode) {
		IdlNodeBase idlnodebase = null;
		for (RwiNodeEnumeration rwinodeenumeration = rwinode.subnodes();
				rwinodeenumeration.hasMoreElements(); ) {
			RwiNode rwinode1 = rwinodeenumeration.nextRwiNode();
			if (rwinode1 != null &&
					registry.getFilter().accept(rwinode1)) {
				// Reset on each accepted node so that a previous wrapper is never added again.
				idlnodebase = null;
				String s = ((RwiPropertyMap) rwinode1).getProperty("stereotype");
				if ("Class".equals(((RwiPropertyMap) rwinode1).getProperty("$shapeType"))) {
					if (((RwiPropertyMap) rwinode1).hasProperty("$interface")) {
						if (!IdlAccess.getSettings().isIncludeInterfaces()) {
							continue;
						}
					} else
					if (!IdlAccess.getSettings().isIncludeClasses()) {
						continue;
					}
				}

				if ((!IdlSettingsHolder.getSettings().isFilterByStereotype()) &&
						(!"enumeration".equals(s)) &&
						(!"struct".equals(s)) &&
						(!"exception".equals(s))) {
					s = "Idl-Interface";
				}
				// Interfaces are wrapped only for nodes with no containing node; nested interfaces
				// get no wrapper.
				if ("Idl-Interface".equals(s) && rwinode1.getContainingNode() == null) {
					idlnodebase = new IdlInterfaceNode(registry, this, rwinode1);
				}
				if ("enumeration".equals(s)) {
					idlnodebase = new EnumDefinition(registry, this, rwinode1);
				}
				if ("struct".equals(s)) {
					idlnodebase = new StructDefinition(registry, this, rwinode1);
				}
				if ("exception".equals(s)) {
					idlnodebase = new ExceptionDefinition(registry, this, rwinode1);
				}
				if (idlnodebase != null) {
					elements.addElement(idlnodebase);
					// Typedef entries follow only non-interface wrappers, directly after the
					// wrapper in elements.
					if (!"IdlInterface".equals(((RwiPropertyMap) idlnodebase).
							getProperty("$shapeType"))) {
						TypedefInfo typedefinfo = TypedefInfo.fromNode(rwinode1);
						if (typedefinfo != null) {
							TypedefNode typedefnode = new TypedefNode(registry, this,
									idlnodebase,
									typedefinfo.getTypeName(),
									typedefinfo.getAliasName(),
									typedefinfo.isTopLevel(),
									typedefinfo.isSequence());
							((ElementIndex) registry).indexNode(typedefnode);
							elements.addElement(typedefnode);
						}
					}
				}
			}
		}

		// Only operations in COM mode on nodes whose stereotype is not enumeration reach this
		// filter, because the condition short-circuits; its key is the return type followed by the
		// name.
		UniqueElementFilter functionoverloadoperation = new UniqueElementFilter();
		String stereotype = ((RwiPropertyMap) rwinode).getProperty("stereotype");
		for (RwiMemberEnumeration rwimemberenumeration = rwinode.members();
				rwimemberenumeration.hasMoreElements(); ) {
			RwiMember rwimember = rwimemberenumeration.nextRwiMember();
			// This wrapper's own shape type decides which kind of member wrapper, if any, is
			// built.
			String s = getProperty("$shapeType");
			MemberBase idlmember = null;
			// Only members allowed by the attribute, operation, stereotype and visibility settings
			if (((IdlAccess.getSettings().isProcessAttributes()) ||
					(!"Attribute".equals(((RwiPropertyMap) rwimember).getProperty("$shapeType")))) &&
					((!IdlAccess.getSettings().isIdlCom()) ||
					(!"Operation".equals(((RwiPropertyMap) rwimember).
					getProperty("$shapeType"))) ||
					!(("enumeration".equals(stereotype)) ||
					(functionoverloadoperation.execute(((RwiPropertyMap) rwimember).getProperty("$returnType") + ((RwiPropertyMap) rwimember).getProperty("$name")) ==
					null) ||
					(((RwiPropertyMap) rwimember).hasProperty("$destructor")) ||
					(((RwiPropertyMap) rwimember).hasProperty("$constructor")))) &&
					((!IdlSettingsHolder.getSettings().isFilterByStereotype()) ||
					("external".equals(((RwiPropertyMap) rwimember).
					getProperty("stereotype")))) &&
					(!IdlSettingsHolder.getSettings().isProcessPublicMembersOnly() ||
					(((RwiPropertyMap) rwimember).hasProperty("$public")))) {
				// Enumeration wrappers turn each kept member into an AttributeNode named after it.
				// Interface, struct, exception and union wrappers build attribute or operation
				// wrappers. Other shapes add nothing.
				if ("IdlEnumeration".equals(s)) {
					idlmember = new AttributeNode(this, rwimember,
							((RwiPropertyMap) rwimember).
							getProperty("$name"));
				} else
				if ("IdlInterface".equals(s) || "IdlStruct".equals(s) ||
						"IdlException".equals(s) || "IdlUnion".equals(s)) {
					if ("Attribute".equals(((RwiPropertyMap) rwimember).getProperty("$shapeType"))) {
						idlmember = new AttributeMember(registry, this, rwimember);
					} else
					if ("Operation".equals(((RwiPropertyMap) rwimember).
							getProperty("$shapeType"))) {
						idlmember = new OperationMember(registry, this, rwimember);
					}
				}
				if (idlmember != null) {
					elements.addElement(idlmember);
				}
			}
		}
	}

	/**
	 * Gets the members attribute of the IdlNodeBase object
	 *
	 * @return The members value
	 */
	public RwiMemberEnumeration members() {
		// Each call returns a fresh filtered view over the current elements, using the subclass's
		// member filter.
		return RwiEnumerationWrapper.asMemberEnumeration(new FilterEnumeration(elements.elements(), getMemberFilter()));
	}

	/**
	 * Same view as members(), but filtered by the subclass's IDL type filter.
	 */
	public RwiNodeEnumeration subnodes() {
		return RwiEnumerationWrapper.asNodeEnumeration(new FilterEnumeration(elements.elements(), getIdlTypeFilter()));
	}
}
