package com.cyrenia.modules.xmleditor.dtd;

/**
 * Thrown when an XML element has no definition in the document type.
 */
public class UnknownXMLElementException extends Exception {
	public UnknownXMLElementException(String tagName) {
		super("Unknown XML element '" + tagName + "'");
	}
}
