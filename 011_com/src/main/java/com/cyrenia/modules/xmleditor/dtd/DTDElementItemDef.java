package com.cyrenia.modules.xmleditor.dtd;

/**
 * A content model particle naming one child element.
 */
public interface DTDElementItemDef extends DTDItemDef {
	DTDElementDef getElementDef();
}
