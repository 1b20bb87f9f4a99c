package com.cyrenia.modules.xmleditor.dtd;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * The definition of one DTD element. Element types: 0 empty, 1 mixed (text and child elements),
 * 2 text only, 3 child elements only. Definitions sort by tag name.
 */
public interface DTDElementDef extends DTDValueDef, Comparable {
	void addAttributeDef(DTDAttributeDef attrDef);

	/**
	 * The DTDAttributeDefs in declaration order.
	 */
	Enumeration attributeDefs();

	/**
	 * The distinct element definitions that may be children of this element.
	 */
	Vector getChildElementDefs();

	/**
	 * The content model, or null when the element holds no child elements.
	 */
	DTDItemDef getChildrenItemDef();

	DTDDocumentType getDocumentType();

	int getElementType();

	/**
	 * Class of the RwiElementProvider that finds the model element of this element's instances
	 * (configuration key &lt;tag&gt;.type), or null.
	 */
	String getRwiElementProviderClassName();

	/**
	 * Parameters of the provider (configuration keys &lt;tag&gt;.type.&lt;param&gt;).
	 */
	Properties getRwiElementProviderParam();

	String getTagName();

	void setChildrenItemDef(DTDItemDef itemDef);
}
