package com.cyrenia.modules.xmleditor.dtd.impl;

import com.cyrenia.modules.ejbframework.utils.ConfigProperties;
import com.cyrenia.modules.xmleditor.dtd.DTDAttributeDef;

/**
 * The definition of one attribute of a DTD element.
 */
public class DTDAttributeDefImpl extends DTDValueDefImpl implements DTDAttributeDef {
	private String m_name;
	private String m_fullName;
	private boolean m_hidden = false;

	public DTDAttributeDefImpl(String name) {
		m_name = name;
	}

	/**
	 * The full name when one is set, otherwise the attribute name.
	 */
	public String getFullName() {
		return (m_fullName != null) ? m_fullName : m_name;
	}

	public String getName() {
		return m_name;
	}

	public boolean isHidden() {
		return m_hidden;
	}

	/**
	 * Besides the value settings, reads prefix + "fullName" and prefix + "hidden".
	 */
	public void load(ConfigProperties prop, String prefix) {
		super.load(prop, prefix);
		String text;
		if (null != (text = prop.getProperty(prefix + "fullName")))
			m_fullName = text;
		if (null != (text = prop.getProperty(prefix + "hidden")))
			m_hidden = text.trim().length() == 0 || text.trim().equalsIgnoreCase("true");
	}

	public void setFullName(String fullName) {
		m_fullName = fullName;
	}

	public String toString() {
		return m_name;
	}
}
