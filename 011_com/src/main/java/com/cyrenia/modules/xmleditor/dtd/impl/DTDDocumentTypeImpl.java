package com.cyrenia.modules.xmleditor.dtd.impl;

import com.ibm.xml.parser.AttDef;
import com.ibm.xml.parser.CM1op;
import com.ibm.xml.parser.CM2op;
import com.ibm.xml.parser.CMLeaf;
import com.ibm.xml.parser.CMNode;
import com.ibm.xml.parser.ContentModel;
import com.ibm.xml.parser.DTD;
import com.ibm.xml.parser.ElementDecl;
import com.cyrenia.modules.ejbframework.utils.ConfigProperties;
import com.cyrenia.modules.xmleditor.dtd.DTDAttributeDef;
import com.cyrenia.modules.xmleditor.dtd.DTDDocumentType;
import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.dtd.DTDElementItemDef;
import com.cyrenia.modules.xmleditor.dtd.DTDGroupItemDef;
import com.cyrenia.modules.xmleditor.dtd.DTDItemDef;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A document type read from a DTD model (or built by hand). Element content models become item
 * definition trees; text content appears as the "#PCDATA" element (type 2) inside mixed content.
 */
public class DTDDocumentTypeImpl extends DTDDocumentType {
	private static final String PCDATA = "#PCDATA";

	private Vector m_elementDefs = new Vector();
	private Hashtable m_elementDefsByName = new Hashtable();
	private ConfigProperties m_config = new ConfigProperties();

	public DTDAttributeDef createAttributeDef(String name) {
		return new DTDAttributeDefImpl(name);
	}

	public DTDElementDef createElementDef(String tagName, int elementType) {
		DTDElementDefImpl def = new DTDElementDefImpl(this, tagName, elementType);
		m_elementDefs.addElement(def);
		m_elementDefsByName.put(tagName, def);
		return def;
	}

	public DTDElementItemDef createElementItemDef(DTDElementDef elementDef, int cardinality) {
		return new DTDElementItemDefImpl((DTDElementDefImpl)elementDef, cardinality);
	}

	public DTDGroupItemDef createGroupItemDef(int groupType, int cardinality) {
		return new DTDGroupItemDefImpl(groupType, cardinality);
	}

	public Vector elementDefs() {
		return m_elementDefs;
	}

	public DTDElementDef findElementDef(String tagName) {
		return (DTDElementDef)m_elementDefsByName.get(tagName);
	}

	public ConfigProperties getConfigProperties() {
		return m_config;
	}

	public void load(String dtdFileName) throws Exception {
		String systemId = new File(dtdFileName).toURI().toString();
		DTD dtd = new DTD("dtd", null, systemId);
		load(DTD.read(dtd, systemId, null, null));
	}

	/**
	 * Builds the element definitions of the DTD: first every declared element, then their content
	 * models and attributes (so that models may name elements declared later).
	 */
	public void load(DTD dtd) {
		if (dtd == null)
			return;
		Vector decls = new Vector();
		Enumeration e = dtd.getElementDeclarations();
		while (e.hasMoreElements()) {
			ElementDecl decl = (ElementDecl)e.nextElement();
			decls.addElement(decl);
			createElementDef(decl.getName(), elementType(decl, dtd.getContentModel(decl.getName())));
		}

		for (int i = 0; i < decls.size(); i++) {
			ElementDecl decl = (ElementDecl)decls.elementAt(i);
			DTDElementDef def = findElementDef(decl.getName());
			ContentModel cm = dtd.getContentModel(decl.getName());
			if (decl.getContentType() == ElementDecl.ANY) {
				DTDGroupItemDef any = createGroupItemDef(1, 3);
				any.addItemDef(createElementItemDef(getElementDef(PCDATA), 0));
				for (int j = 0; j < decls.size(); j++)
					any.addItemDef(createElementItemDef(findElementDef(((ElementDecl)decls.elementAt(j)).getName()), 0));
				def.setChildrenItemDef(any);
			}
			else if (def.getElementType() == 1 || def.getElementType() == 3) {
				DTDItemDef item = buildItemDef(cm.getContentModelNode(), 0);
				// a single particle becomes a one-member sequence, as the instance holders expect groups
				if (item instanceof DTDElementItemDef) {
					DTDGroupItemDef grp = createGroupItemDef(0, 0);
					grp.addItemDef(item);
					item = grp;
				}
				def.setChildrenItemDef(item);
			}

			Enumeration attDefs = dtd.getAttributeDeclarations(decl.getName());
			while (attDefs.hasMoreElements())
				def.addAttributeDef(createAttributeDef((AttDef)attDefs.nextElement()));
		}
	}

	public void loadConfig(InputStream in) throws IOException {
		m_config.load(in);
		Enumeration e = m_elementDefs.elements();
		while (e.hasMoreElements()) {
			DTDElementDef def = (DTDElementDef)e.nextElement();
			def.load(m_config, def.getTagName() + ".");
		}
	}

	private DTDItemDef buildItemDef(CMNode node, int cardinality) {
		if (node instanceof CM1op) {
			CM1op op = (CM1op)node;
			int card = (op.getType() == '?') ? 1 : (op.getType() == '+') ? 2 : 3;
			if (cardinality == 0)
				return buildItemDef(op.getNode(), card);
			DTDGroupItemDef grp = createGroupItemDef(0, cardinality);
			grp.addItemDef(buildItemDef(op.getNode(), card));
			return grp;
		}
		if (node instanceof CM2op) {
			int type = ((CM2op)node).getType();
			// (a,b,c) arrives nested to the left as ((a,b),c): collect the operands in order
			Vector operands = new Vector();
			CMNode n = node;
			while (n instanceof CM2op && ((CM2op)n).getType() == type) {
				operands.insertElementAt(((CM2op)n).getRight(), 0);
				n = ((CM2op)n).getLeft();
			}
			operands.insertElementAt(n, 0);
			DTDGroupItemDef grp = createGroupItemDef(type == ',' ? 0 : 1, cardinality);
			for (int i = 0; i < operands.size(); i++)
				grp.addItemDef(buildItemDef((CMNode)operands.elementAt(i), 0));
			return grp;
		}
		return createElementItemDef(getElementDef(((CMLeaf)node).getName()), cardinality);
	}

	/**
	 * Enumerations become data type 1; #REQUIRED, #IMPLIED, #FIXED and a plain default give the
	 * default modifiers 0, 1, 2 and 3.
	 */
	private DTDAttributeDef createAttributeDef(AttDef attDef) {
		DTDAttributeDef def = createAttributeDef(attDef.getName());
		if (attDef.getDeclaredType() == AttDef.NAME_TOKEN_GROUP || attDef.getDeclaredType() == AttDef.NOTATION) {
			def.setDataType(1);
			Enumeration values = attDef.elements();
			while (values.hasMoreElements())
				def.addEnumValue((String)values.nextElement());
		}
		switch (attDef.getDefaultType()) {
			case AttDef.REQUIRED: def.setDefaultModifier(0); break;
			case AttDef.IMPLIED:  def.setDefaultModifier(1); break;
			case AttDef.FIXED:    def.setDefaultModifier(2); break;
			default:              def.setDefaultModifier(3); break;
		}
		def.setDefaultValue(attDef.getDefaultStringValue());
		return def;
	}

	/**
	 * EMPTY gives 0, ANY and mixed content 1, (#PCDATA) 2, element content 3.
	 */
	private static int elementType(ElementDecl decl, ContentModel cm) {
		if (decl.getContentType() == ElementDecl.EMPTY)
			return 0;
		if (decl.getContentType() == ElementDecl.ANY)
			return 1;
		String text = cm.toString();
		if (text.indexOf(PCDATA) < 0)
			return 3;
		if (text.indexOf('|') < 0)
			return 2;
		return 1;
	}

	/**
	 * The definition of the tag; an element used in a model but never declared, and the text
	 * element "#PCDATA", are created on first use.
	 */
	private DTDElementDef getElementDef(String tagName) {
		DTDElementDef def = findElementDef(tagName);
		if (def == null)
			def = createElementDef(tagName, PCDATA.equals(tagName) ? 2 : 0);
		return def;
	}
}
