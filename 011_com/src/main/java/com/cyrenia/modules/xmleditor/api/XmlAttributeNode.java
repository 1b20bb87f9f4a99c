package com.cyrenia.modules.xmleditor.api;

/**
 * An attribute of an element of the XML document being edited.
 */
public interface XmlAttributeNode {
	XmlElementNode getContainingElement();

	String getName();

	String getValue();

	boolean hasReadonlyValue();
}
