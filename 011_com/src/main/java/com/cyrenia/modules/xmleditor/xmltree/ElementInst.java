package com.cyrenia.modules.xmleditor.xmltree;

import com.cyrenia.modules.ejbframework.utils.ConfigProperties;
import com.cyrenia.modules.xmleditor.api.RwiElementProvider;
import com.cyrenia.modules.xmleditor.api.XmlAttributeNode;
import com.cyrenia.modules.xmleditor.api.XmlElementNode;
import com.cyrenia.modules.xmleditor.dtd.DTDAttributeDef;
import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.dtd.DTDItemDef;
import com.cyrenia.modules.xmleditor.dtd.UnknownXMLElementException;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.message.DefaultInformatorImpl;
import com.cyrenia.together.util.message.Informator;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XMLTree element instance.
 */
public class ElementInst
	extends ValueHolder
	implements Inst, XmlElementNode {
	/* new child element allowance: required within the default cardinality */
	public static final int NEA_REQUIRED = 0;
	/* new child element allowance: allowed beyond the default cardinality */
	public static final int NEA_ALLOWED = 1;
	/* new child element allowance: prohibited */
	public static final int NEA_PROHIBITED = 2;
	/* full XML name cache */
	private String m_fullXMLName = null;
	/* tree manager reference */
	private XMLTreeManager m_xmlTreeManager;
	/* DTD element definition */
	private DTDElementDef m_elementDef;
	/* parent element instance */
	private ElementInst m_parentElementInst = null;
	/* children instances */
	private InstHolder m_childrenHolder = null;
	/* attribute instances */
	private Vector m_attributes = new Vector();
	/* store value as CDATA section flag */
	private boolean m_storeAsCDataSection = false;
	/* CyreNia model attribute to update */
	private String m_rwiPropertyName = IS_UNDEFINED;
	/**
	 * The sentinel is compared by reference, so only this very instance marks "not yet looked up";
	 * a configured value that merely equals "undefined" is never taken for it, and a null result
	 * is cached too.
	 */
	private static String IS_UNDEFINED = "undefined";
	/* CyreNia model element (if applicable) */
	private RwiElement m_rwiElement = null;
	/* model element provider (created lazily) */
	private RwiElementProvider m_rwiElementProvider = null;
	/* if true, the model element provider is busy providing a model element */
	private boolean m_providerIsBusy = false;
	/* true if creation of a model element provider failed */
	private boolean m_providerCreationFailed = false;
	
/**
 * Construct an element instance of the given DTD element definition.
 * @param xmlTreeManager the tree manager
 * @param elementDef the DTD element definition
 * @param parentElementInst the parent element instance
 */
public ElementInst(XMLTreeManager xmlTreeManager, DTDElementDef elementDef, ElementInst parentElementInst) {
	// Fields are assigned only after the superclass constructor returns, so any call it makes back
	// into this class sees them still null.
	super(xmlTreeManager, elementDef);
	m_xmlTreeManager = xmlTreeManager;
	m_elementDef = elementDef;
	m_parentElementInst = parentElementInst;
	/* if allowed, prepare children instances */
	DTDItemDef childrenItemDef = elementDef.getChildrenItemDef();
	// Without a children definition the holder stays null, and every child operation then reports
	// prohibited, empty or failure.
	if (childrenItemDef != null) {
		m_childrenHolder = InstHolder.newInstHolder(childrenItemDef);
	}
	/* create attributes */
	Enumeration attrDefEnum = elementDef.attributeDefs();
	while (attrDefEnum.hasMoreElements()) {
		DTDAttributeDef attrDef = (DTDAttributeDef)attrDefEnum.nextElement();
		// One attribute instance is created per DTD attribute definition up front, so the
		// attribute list never changes afterwards.
		AttributeInst attrInst = new AttributeInst(xmlTreeManager, attrDef, this);
		m_attributes.addElement(attrInst);
	}
}
/**
 * Check allowance of a new child element instance.
 * @param childElementDef the child DTD element definition
 * @return <CODE>NEA_ALLOWED</CODE> if a new child instance is allowed
 * (possibly extending the default cardinality), <CODE>NEA_REQUIRED</CODE>
 * if a new child instance is allowed within the default cardinality, or
 * <CODE>NEA_PROHIBITED</CODE> if a new child instance is not allowed
 */
public int checkNewChildElementAllowance(DTDElementDef childElementDef) {
	int allowance = NEA_PROHIBITED;
	if (m_childrenHolder != null) {
		allowance = m_childrenHolder.checkElementInstAllowance(childElementDef);
		/* if allowed and disabled by configuration, set prohibited */
		if (allowance != NEA_PROHIBITED) {
			// A key like ".item.disableNew" is searched first under this element's full name, then
			// as a "*" pattern.
			String keySuffix = new StringBuffer().append('.').append(childElementDef.getTagName())
				.append(".disableNew").toString();
			String value = findFullXMLNameRelatedProperty(keySuffix);
			if (value == null) {
				ConfigProperties props = m_elementDef.getDocumentType().getConfigProperties();
				// This wildcard lookup, for example "*.item.disableNew", applies to the child tag
				// under any parent.
				value = props.getProperty(new StringBuffer().append('*').append(keySuffix).toString());
			}
			// An empty value counts as true, so a bare "disableNew" key is enough to prohibit new
			// children.
			if (value != null && (value.equalsIgnoreCase("true") || value.trim().length() == 0)) {
				allowance = NEA_PROHIBITED;
			}
		}
	}
	return allowance;
}
/**
 * Enumerate the children instances.
 * @return the enumeration of children instances
 */
public Enumeration children() {
	// The holder may return its live vector, so modifying children while this enumeration is in
	// use can disturb it.
	Vector v = (m_childrenHolder != null ? m_childrenHolder.getContainedElements() : new Vector());
	return v.elements();
}
/**
 * Delete the given child element instance if contained and sets modified flag if successful.
 * @param elementInst the element instance
 * @return <CODE>true</CODE> if successful; <CODE>false</CODE> otherwise
 */
public boolean deleteChildElementInst(ElementInst elementInst) {
	if (m_childrenHolder != null && m_childrenHolder.deleteElementInst(elementInst)) {
		m_xmlTreeManager.setModified(true);
		return true;
	}
	return false;
}
/**
 * Test for equality.
 * @param obj the reference object with which to compare
 * @return <CODE>true</CODE> if this element instance is identical to the the given object; <CODE>false</CODE> otherwise
 */
public boolean equals(Object obj) {
	// Identity equality keeps two instances with identical content distinct in vectors, so indexOf
	// and removeElement find the exact instance.
	return (obj == this);
}
/**
 * Find an attribute by the name.
 * @param name the attribute name
 * @return the node; null if not found
 */
public XmlAttributeNode findAttribute(String name) {
	Enumeration attrEnum = getAttributes();
	while (attrEnum.hasMoreElements()) {
		XmlAttributeNode attrNode = (XmlAttributeNode)attrEnum.nextElement();
		if (attrNode.getName().equals(name)) {
			return attrNode;
		}
	}
	return null;
}
/**
 * Find a child element by the name.
 * @param name the element name (tag)
 * @return the node; null if not found
 */
public XmlElementNode findChildElement(String name) {
	Enumeration e = getChildElements(name);
	return (e.hasMoreElements() ? (XmlElementNode)e.nextElement() : null);
}
/**
 * Find a property related to the full XML name by the suffix. If not found
 * within the full XML name, the same for all element instances with this
 * name is searched. If found within any ancestor, the property shall be same
 * for the element instances nested under this ancestor. If not found there
 * either, the return value is <CODE>null</CODE>.
 * @param keySuffix the property name suffix; should start with a dot
 * @return the property value; <CODE>null</CODE> if not found
 */
final String findFullXMLNameRelatedProperty(String keySuffix) {
	/* first check the full XML name related property */
	ConfigProperties props = m_elementDef.getDocumentType().getConfigProperties();
	// With full name "a.b.c" and suffix ".readOnly", the exact key "a.b.c.readOnly" is tried
	// first.
	String foundValue = props.getProperty(new StringBuffer().append(getFullXMLName()).append(keySuffix).toString());
	/* if not found, check for effective value inherited from ancestor */
	if (foundValue == null) {
		ElementInst elementInst = this;
		String key = keySuffix;
		// The key grows one ancestor per step: "*.c.readOnly", "*.b.c.readOnly",
		// "*.a.b.c.readOnly". The loop does not stop on a match, so the longest matching pattern,
		// nearest the root, wins.
		while (elementInst != null) {
			key = new StringBuffer().append('.').append(elementInst.m_elementDef.getTagName()).append(key).toString();
			String value = props.getProperty(new StringBuffer().append('*').append(key).toString());
			if (value != null) {
				foundValue = value;
			}
			elementInst = elementInst.m_parentElementInst;
		}
		return foundValue;
	}
	return foundValue;
}
/**
 * Find an element in the subtree by the name.
 * @param name the element name (tag)
 * @return the node; null if not found
 */
public XmlElementNode findSubtreeElement(String name) {
	Enumeration e = getSubtreeElements(name);
	return (e.hasMoreElements() ? (XmlElementNode)e.nextElement() : null);
}
/**
 * Enumerate the attributes.
 * @return the enumeration of attribute nodes
 */
public Enumeration getAttributes() {
	return m_attributes.elements();
}
/**
 * Enumerate the child elements.
 * @return the enumeration of child element nodes
 */
public Enumeration getChildElements() {
	return children();
}
/**
 * Enumerate child elements with the name.
 * @param name the element name (tag)
 * @return the enumeration of child element nodes
 */
public Enumeration getChildElements(String name) {
	Vector v = new Vector();
	Enumeration childEnum = children();
	while (childEnum.hasMoreElements()) {
		XmlElementNode childElement = (XmlElementNode)childEnum.nextElement();
		if (childElement.getName().equals(name)) {
			v.addElement(childElement);
		}
	}
	return v.elements();
}
/**
 * Retrieve the index of the given child element instance.
 * @param elementInst the element instance
 * @return the index in the enumeration (&gt;=0); or -1 if not contained
 * @see #getChildElements
 * @see #children
 */
public int getChildIndex(ElementInst elementInst) {
	Vector v = (m_childrenHolder != null ? m_childrenHolder.getContainedElements() : new Vector());
	return v.indexOf(elementInst);
}
/**
 * Retrieve the associated DTD element definition.
 * @return the DTD element definition
 */
public DTDElementDef getElementDef() {
	return m_elementDef;
}
/**
 * Retrieve the element full XML name.
 * The full XML name is rooted at the document root element.
 * @return the full XML name (where tag names are connected with a dot)
 */
public String getFullXMLName() {
	// The name is cached on first use; since the parent never changes, the cached value stays
	// valid.
	if (m_fullXMLName == null) {
		m_fullXMLName = (m_parentElementInst != null ?
			new StringBuffer().append(m_parentElementInst.getFullXMLName()).append('.').append(m_elementDef.getTagName()).toString() :
			m_elementDef.getTagName());
	}
	return m_fullXMLName;
}
/**
 * Retrieve the element name.
 * @return the name; never null
 */
public String getName() {
	return m_elementDef.getTagName();
}
/**
 * Retrieve the parent element node.
 * @return the parent element node; null if no parent
 */
public XmlElementNode getParentElement() {
	return m_parentElementInst;
}
/**
 * Retrieve the root element node.
 * @return the root element node; null if no root
 */
public XmlElementNode getRootElement() {
	return m_xmlTreeManager.getRootElementInst();
}
/**
 * Retrieve the associated model element (if any).
 * @return the model element; null if none associated
 */
public RwiElement getRwiElement() {
	/* if not yet set and provider is not busy, delegate to provider; if no
	provider associated, the value is never set */
	if (m_rwiElement == null && !m_providerIsBusy) {
		// This call may create the provider, so the field is read only after it returns non-null.
		RwiElementProvider rwiElementProvider = getRwiElementProvider();
		if (rwiElementProvider != null) {
			// The busy flag stops re-entry if the provider calls back into getRwiElement on this
			// element, which would otherwise recurse without end. A null result is not cached, so
			// the provider is asked again next time.
			m_providerIsBusy = true;
			m_rwiElement = m_rwiElementProvider.getRwiElement(this, m_elementDef.getRwiElementProviderParam());
			m_providerIsBusy = false;
		}
	}
	return m_rwiElement;
}
/**
 * Retrieve the element model provider (should be used only internally).
 * If no provider class is configured, the default provider is used. If the
 * provider class is not found, does not implement the correct interface,
 * or cannot be instantiated, an error is reported once.
 * @return the provider; null if its creation failed
 * @see RwiElementProvider
 */
private RwiElementProvider getRwiElementProvider() {
	if (m_rwiElementProvider == null && !m_providerCreationFailed) {
		/* if no provider class specified, use the default model element provider */
		String providerClassName = m_elementDef.getRwiElementProviderClassName();
		// A null or blank class name selects the default provider, and no error is reported for
		// it.
		if (providerClassName == null || providerClassName.trim().length() == 0) {
			m_rwiElementProvider = new DefaultRwiElementProvider();
			return m_rwiElementProvider;
		}
		String errMsg = new String();
		m_providerCreationFailed = false;
		try {
			// The class is loaded by name through Class.forName; it needs a public no-argument
			// constructor for newInstance.
			Class providerClass = Class.forName(providerClassName);
			m_rwiElementProvider = (RwiElementProvider)providerClass.newInstance();
		}
		/* cannot find the class */
		catch (ClassNotFoundException e) {
			errMsg = new StringBuffer().append("No such class: '").append(
				providerClassName).append('\'').toString();
			m_providerCreationFailed = true;
		}
		/* cannot cast to the provider interface */
		catch (ClassCastException e) {
			errMsg = new StringBuffer().append("Class '").append(providerClassName).append(
				"' doesn't implement interface '").append(RwiElementProvider.class.getName()).append('\'').toString();
			m_providerCreationFailed = true;
		}
		/* cannot initialize the class instance */
		catch (Throwable e) {
			errMsg = new StringBuffer().append(
				"Can't create/initialize instance of class '").append(providerClassName).append("': ").append(
				e.getMessage()).toString();
			m_providerCreationFailed = true;
		}
		/* if error, print to the error stream */
		if (m_providerCreationFailed) {
			Informator informator = new DefaultInformatorImpl();
			informator.printError(errMsg);
		}
	}
	return m_rwiElementProvider;
}
/**
 * Retrieve the model property name to be updated on model change.
 * It is looked up once in the configuration by the <CODE>.rwiProperty</CODE> suffix.
 * @return the model property name to update; <CODE>null</CODE> if not configured
 */
protected String getRwiPropertyToUpdate() {
	/* if unknown, look for the full-XML-name related property */
	if (m_rwiPropertyName == IS_UNDEFINED) {
		m_rwiPropertyName = findFullXMLNameRelatedProperty(".rwiProperty");
	}
	return m_rwiPropertyName;
}
/**
 * Enumerate the elements in the subtree.
 * @return the enumeration of element nodes
 */
public Enumeration getSubtreeElements() {
	Vector v = new Vector();
	Enumeration childEnum = children();
	while (childEnum.hasMoreElements()) {
		XmlElementNode childElement = (XmlElementNode)childEnum.nextElement();
		v.addElement(childElement);
		// This is a pre-order walk: each child comes before its own descendants.
		Enumeration e = childElement.getSubtreeElements();
		while (e.hasMoreElements()) {
			v.addElement(e.nextElement());
		}
	}
	return v.elements();
}
/**
 * Enumerate elements in the subtree with the name.
 * @param name the element name (tag)
 * @return the enumeration of element nodes
 */
public Enumeration getSubtreeElements(String name) {
	Vector v = new Vector();
	Enumeration childEnum = children();
	while (childEnum.hasMoreElements()) {
		XmlElementNode childElement = (XmlElementNode)childEnum.nextElement();
		if (childElement.getName().equals(name)) {
			v.addElement(childElement);
		}
		Enumeration e = childElement.getSubtreeElements(name);
		while (e.hasMoreElements()) {
			v.addElement(e.nextElement());
		}
	}
	return v.elements();
}
/**
 * Retrieve the value.
 * @return the string value
 */
public String getValue() {
	return getStringValue();
}
/**
 * Retrieve the tree manager.
 * @return the tree manager
 */
public XMLTreeManager getXMLTreeManager() {
	return m_xmlTreeManager;
}
/**
 * Test whether there are any element attributes.
 * @return <CODE>true</CODE> if any attribute exists; <CODE>false</CODE> otherwise
 */
public boolean hasAttributes() {
	return (m_attributes.size() > 0);
}
/**
 * Determine whether the value is read-only.
 * If not read-only by the value holder, the configuration item
 * &lt;<I>element-path</I>&gt;<CODE>.readOnly</CODE> is looked up, and
 * makes the value read-only if it is <B>true</B> or empty.
 * @return <CODE>true</CODE> if read-only; <CODE>false</CODE> if it can be edited
 */
public boolean hasReadonlyValue() {
	/* check the value holder first */
	boolean readOnly = super.hasReadonlyValue();
	/* if not read-only yet, check the configuration */
	if (!readOnly) {
		String s = findFullXMLNameRelatedProperty(".readOnly");
		// As with disableNew, an empty value also counts as true.
		readOnly = (s != null && (s.equalsIgnoreCase("true") || s.trim().length() == 0));
	}
	return readOnly;
}
/**
 * Test whether is filled out with the minimum number of child instances.
 * @return <CODE>true</CODE> if complete; <CODE>false</CODE> if more child
 * instances are required
 * @see InstHolder#isComplete
 */
public boolean isComplete() {
	return (m_childrenHolder == null || m_childrenHolder.isComplete());
}
/**
 * Test whether the text is empty.
 * @param text the text
 * @return <CODE>true</CODE> if empty; <CODE>false</CODE> otherwise
 */
private static boolean isEmptyText(String text) {
	// Only space, newline, carriage return and tab count as blank; an empty string also counts as
	// empty text.
	char[] chrs = text.toCharArray();
	int i = chrs.length;
	while (--i >= 0) {
		if (" \n\r\t".indexOf(chrs[i]) < 0) {
			return false;
		}
	}
	return true;
}
/*
 * Populate the element content from the given DOM element.
 * If an unknown element is encountered, it is ignored.
 * @param domElement the DOM element
 */
public void loadFromDOMElement(Element domElement) {
	/* create attribute instances */
	Enumeration attrEnum = m_attributes.elements();
	while (attrEnum.hasMoreElements()) {
		AttributeInst attrInst = (AttributeInst)attrEnum.nextElement();
		attrInst.loadFromDOMElement(domElement);
	}
	/* process children nodes and text */
	Node domNode = domElement.getFirstChild();
	if (domNode == null) {
		return;
	}
	do {
		switch (domNode.getNodeType()) {
			case org.w3c.dom.Node.CDATA_SECTION_NODE:
				// No break is intended: a CDATA section marks the element for storing as CDATA,
				// then is handled like text.
				m_storeAsCDataSection = true;
			case org.w3c.dom.Node.TEXT_NODE:
				try {
					String value = domNode.getNodeValue();
					/* element type 2: set content to the value; type 1: drop whitespace-only text */
					switch (m_elementDef.getElementType()) {
						// For type 2 each text node overwrites the value, so only the last text or
						// CDATA node is kept.
						case 2:
							setStringValue(value);
							break;
						case 1:
							// For type 1, whitespace-only text is dropped, and execution falls
							// through to the default case.
							if (isEmptyText(value)) {
								value = null;
							}
						default:
							/* if value to be kept, append child */
							if (value != null) {
								try {
									// Other text becomes a "#PCDATA" child; if that child is
									// unknown or not accepted, the text is silently lost.
									ElementInst childElementInst = m_xmlTreeManager.createElementInst("#PCDATA", this);
									childElementInst.setStringValue(value);
									putChildElementInst(childElementInst);
								}
								catch (UnknownXMLElementException e) {
								}
							}
					}
				}
				catch (DOMException e) {
				}
				break;
			case org.w3c.dom.Node.ELEMENT_NODE:
				/* try to create child element instance */
				Element domChildElement = (Element)domNode;
				try {
					ElementInst childElementInst = m_xmlTreeManager.createElementInst(
						domChildElement.getTagName(), this);
					// The child is filled from the DOM before it is attached; a child the holder
					// rejects is dropped silently.
					childElementInst.loadFromDOMElement(domChildElement);
					putChildElementInst(childElementInst);
				}
				catch (UnknownXMLElementException e) {
				}
				break;
			default:
				break;
		}
	}
	while ((domNode = domNode.getNextSibling()) != null);
}
/**
 * Put the given child element instance.
 * If successful, set the modified flag.
 * @param elementInst the element instance
 * @return <CODE>true</CODE> if successful; <CODE>false</CODE> otherwise
 */
public boolean putChildElementInst(ElementInst elementInst) {
	// The modified flag is set on success, so loading from the DOM also marks the tree as
	// modified.
	if (m_childrenHolder != null && m_childrenHolder.putElementInst(elementInst)) {
		m_xmlTreeManager.setModified(true);
		return true;
	}
	return false;
}
/*
 * Set the content parameters and recursively of the children to the given DOM element.
 * This element itself must be included in the DOM tree before (for instance with <CODE>appendChild()</CODE>)!
 * @param domElement the DOM element to which an ELEMENT_NODE and TEXT_NODE child nodes are added (never null)
 */
public void storeToDOMElement(Element domElement) {
	Document domDocument = domElement.getOwnerDocument();
	/* if element of type 2, add the value as new text (even if empty string) */
	if (m_elementDef.getElementType() == 2) {
		try {
			String value = getStringValue();
			org.w3c.dom.Text textNode;
			/* if CDATA section forced or contains [<>]+ without "]]>", make a CDATA section */
			if (m_storeAsCDataSection || (value.indexOf('<') >= 0) | (value.indexOf('>') >= 0) && value.indexOf("]]>") < 0) {
				textNode = domDocument.createCDATASection(value);
			}
			/* otherwise make ordinary TEXT_NODE */
			else {
				textNode = domDocument.createTextNode(value);
			}
			domElement.appendChild(textNode);
		}
		catch (DOMException e) {
		}
	}
	/* populate attributes into the DOM element */
	Enumeration attrEnum = m_attributes.elements();
	while (attrEnum.hasMoreElements()) {
		AttributeInst attrInst = (AttributeInst)attrEnum.nextElement();
		attrInst.storeToDOMElement(domElement);
	}
	/* create DOM element/text nodes and store into the DOM table */
	Enumeration childrenEnum = children();
	// Whitespace-only "#PCDATA" children of a type 1 element are skipped, which mirrors how
	// loading drops them.
	boolean defElementTypeIsCData = (m_elementDef.getElementType() == 1);
	while (childrenEnum.hasMoreElements()) {
		ElementInst childInst = (ElementInst)childrenEnum.nextElement();
		try {
			String tagName = childInst.getElementDef().getTagName();
			/* for #PCDATA, create a TEXT_NODE */
			if (tagName.equals("#PCDATA")) {
				/* unless it's the child text node of a type 1 element consisting of only whitespace */
				if (!defElementTypeIsCData || !isEmptyText(childInst.getStringValue())) {
					org.w3c.dom.Text textNode = domDocument.createTextNode(childInst.getStringValue());
					domElement.appendChild(textNode);
				}
			}
			/* otherwise create an ELEMENT_NODE, populate it and append to the DOM tree */
			else {
				Element domChild = domDocument.createElement(tagName);
				// The child is filled before it is appended to this element.
				childInst.storeToDOMElement(domChild);
				domElement.appendChild(domChild);
			}
		}
		catch (DOMException e) {
		}
	}
}
/**
 * Add this element content to the associated model attribute as a text.
 */
public void updateTogetherModel() {
	/* delegate changed value to the CyreNia model */
	RwiElement rwiElement = getRwiElement();
	String rwiPropertyName = getRwiPropertyToUpdate();
	if (rwiElement != null && rwiPropertyName != null) {
		((RwiPropertyMap)rwiElement).setProperty(rwiPropertyName, getValue());
	}
	/* update attributes */
	Enumeration attrEnum = m_attributes.elements();
	while (attrEnum.hasMoreElements()) {
		AttributeInst attrInst = (AttributeInst)attrEnum.nextElement();
		attrInst.updateTogetherModel();
	}
	/* update children */
	Enumeration childrenEnum = children();
	while (childrenEnum.hasMoreElements()) {
		ElementInst childInst = (ElementInst)childrenEnum.nextElement();
		childInst.updateTogetherModel();
	}
}
}
