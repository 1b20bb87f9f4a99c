package com.cyrenia.modules.xmleditor.dtd;

import java.util.Vector;

/**
 * A content model group: type 0 a sequence (a,b), type 1 a choice (a|b).
 */
public interface DTDGroupItemDef extends DTDItemDef {
	void addItemDef(DTDItemDef itemDef);

	int getGroupType();

	/**
	 * The member particles (DTDItemDef) in order.
	 */
	Vector itemDefs();
}
