package com.cyrenia.modules.xmleditor.dtd.impl;

import com.cyrenia.modules.ejbframework.utils.ConfigProperties;
import com.cyrenia.modules.xmleditor.dtd.DTDAttributeDef;
import com.cyrenia.modules.xmleditor.dtd.DTDDocumentType;
import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.dtd.DTDItemDef;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * The definition of one DTD element: its tag, element type, content model, attributes and the
 * editor settings read from the DTD configuration.
 */
public class DTDElementDefImpl extends DTDValueDefImpl implements DTDElementDef {
	private DTDDocumentType m_documentType;
	private String m_tagName;
	private int m_elementType;
	private DTDItemDef m_childrenItemDef = null;
	private Vector m_attributeDefs = new Vector();
	private String m_fullName = null;
	private String m_providerClassName = null;
	private Properties m_providerParam = new Properties();

	public DTDElementDefImpl(DTDDocumentType documentType, String tagName, int elementType) {
		m_documentType = documentType;
		m_tagName = tagName;
		m_elementType = elementType;
	}

	public void addAttributeDef(DTDAttributeDef attrDef) {
		m_attributeDefs.addElement(attrDef);
	}

	public Enumeration attributeDefs() {
		return m_attributeDefs.elements();
	}

	/**
	 * Orders definitions by tag name.
	 */
	public int compareTo(Object obj) {
		return m_tagName.compareTo(((DTDElementDef)obj).getTagName());
	}

	/**
	 * Each child definition once, in the order of the content model.
	 */
	public Vector getChildElementDefs() {
		Vector v = new Vector();
		if (m_childrenItemDef != null) {
			Enumeration e = m_childrenItemDef.getChildElementDefs().elements();
			while (e.hasMoreElements()) {
				Object def = e.nextElement();
				if (!v.contains(def))
					v.addElement(def);
			}
		}
		return v;
	}

	public DTDItemDef getChildrenItemDef() {
		return m_childrenItemDef;
	}

	public DTDDocumentType getDocumentType() {
		return m_documentType;
	}

	public int getElementType() {
		return m_elementType;
	}

	/**
	 * The full name when one is set, otherwise the tag name.
	 */
	public String getFullName() {
		return (m_fullName != null) ? m_fullName : m_tagName;
	}

	public String getRwiElementProviderClassName() {
		return m_providerClassName;
	}

	public Properties getRwiElementProviderParam() {
		return m_providerParam;
	}

	public String getTagName() {
		return m_tagName;
	}

	/**
	 * Reads the element's settings (prefix is "&lt;tag&gt;."): the value settings, "fullName", the
	 * provider class "type" with its parameters "type.&lt;param&gt;", and for every attribute the
	 * settings under "attr.&lt;name&gt;.".
	 */
	public void load(ConfigProperties prop, String prefix) {
		super.load(prop, prefix);
		String text;
		if (null != (text = prop.getProperty(prefix + "fullName")))
			m_fullName = text;
		if (null != (text = prop.getProperty(prefix + "type"))) {
			m_providerClassName = text.trim();
			m_providerParam = new Properties();
			String paramPrefix = prefix + "type.";
			Enumeration keys = prop.propertyNames();
			while (keys.hasMoreElements()) {
				String key = (String)keys.nextElement();
				if (key.startsWith(paramPrefix))
					m_providerParam.put(key.substring(paramPrefix.length()), prop.getProperty(key));
			}
		}
		Enumeration attrs = m_attributeDefs.elements();
		while (attrs.hasMoreElements()) {
			DTDAttributeDef attrDef = (DTDAttributeDef)attrs.nextElement();
			attrDef.load(prop, prefix + "attr." + attrDef.getName() + ".");
		}
	}

	public void setChildrenItemDef(DTDItemDef itemDef) {
		m_childrenItemDef = itemDef;
	}

	public void setFullName(String fullName) {
		m_fullName = fullName;
	}

	/**
	 * The tag name, as shown in lists.
	 */
	public String toString() {
		return m_tagName;
	}
}
