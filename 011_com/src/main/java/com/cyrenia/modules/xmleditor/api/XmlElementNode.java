package com.cyrenia.modules.xmleditor.api;

import com.cyrenia.openapi.rwi.RwiElement;

import java.util.Enumeration;

/**
 * An element of the XML document being edited, as seen by model element providers.
 */
public interface XmlElementNode {
	XmlAttributeNode findAttribute(String name);

	/**
	 * The first child element with the tag, or null.
	 */
	XmlElementNode findChildElement(String name);

	/**
	 * The first element with the tag anywhere below this one, or null.
	 */
	XmlElementNode findSubtreeElement(String name);

	Enumeration getAttributes();

	Enumeration getChildElements();

	Enumeration getChildElements(String name);

	/**
	 * The tag name.
	 */
	String getName();

	XmlElementNode getParentElement();

	XmlElementNode getRootElement();

	/**
	 * The model element this XML element stands for, or null.
	 */
	RwiElement getRwiElement();

	Enumeration getSubtreeElements();

	Enumeration getSubtreeElements(String name);

	/**
	 * The text content.
	 */
	String getValue();

	boolean hasAttributes();

	boolean hasReadonlyValue();
}
