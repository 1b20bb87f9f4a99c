package com.cyrenia.modules.xmleditor.dtd;

import com.cyrenia.modules.ejbframework.utils.ConfigProperties;
import com.cyrenia.modules.xmleditor.dtd.impl.DTDDocumentTypeImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A document type: the element definitions read from a DTD (or built by hand), plus the editor
 * configuration that goes with it.
 */
public abstract class DTDDocumentType {
	public static DTDDocumentType newInstance() {
		return new DTDDocumentTypeImpl();
	}

	public abstract DTDAttributeDef createAttributeDef(String name);

	/**
	 * Creates and registers a new element definition of the given element type.
	 */
	public abstract DTDElementDef createElementDef(String tagName, int elementType);

	public abstract DTDElementItemDef createElementItemDef(DTDElementDef elementDef, int cardinality);

	public abstract DTDGroupItemDef createGroupItemDef(int groupType, int cardinality);

	/**
	 * The element definitions in declaration order.
	 */
	public abstract Vector elementDefs();

	/**
	 * Returns null when no element has that tag.
	 */
	public abstract DTDElementDef findElementDef(String tagName);

	public abstract ConfigProperties getConfigProperties();

	/**
	 * Reads the definitions from a DTD file.
	 */
	public abstract void load(String dtdFileName) throws Exception;

	/**
	 * Reads the editor configuration (properties) and applies it to the definitions.
	 */
	public abstract void loadConfig(InputStream in) throws IOException;
}
