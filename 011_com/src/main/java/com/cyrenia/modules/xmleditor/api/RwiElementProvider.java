package com.cyrenia.modules.xmleditor.api;

import com.cyrenia.openapi.rwi.RwiElement;

import java.util.Properties;

/**
 * Finds the model element an XML element stands for. The class is named in the DTD configuration
 * (&lt;tag&gt;.type) and gets the parameters given there (&lt;tag&gt;.type.&lt;param&gt;).
 */
public interface RwiElementProvider {
	/**
	 * @return the model element, or null when there is none
	 */
	RwiElement getRwiElement(XmlElementNode node, Properties params);
}
