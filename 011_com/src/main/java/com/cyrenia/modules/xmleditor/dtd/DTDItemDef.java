package com.cyrenia.modules.xmleditor.dtd;

import java.util.Vector;

/**
 * A particle of an element's content model: one child element or a group of particles, with its
 * cardinality: 0 exactly once, 1 optional (?), 2 one or more (+), 3 any number (*).
 */
public interface DTDItemDef {
	boolean containsChildElement(DTDElementDef elementDef);

	int getCardinality();

	/**
	 * The element definitions the particle may hold, in declaration order.
	 */
	Vector getChildElementDefs();
}
