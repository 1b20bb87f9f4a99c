package com.cyrenia.modules.xmleditor.dtd;

/**
 * The definition of one attribute of a DTD element.
 */
public interface DTDAttributeDef extends DTDValueDef {
	String getName();

	/**
	 * True when the configuration hides the attribute from the inspector.
	 */
	boolean isHidden();
}
