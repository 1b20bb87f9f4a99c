package com.cyrenia.modules.xmleditor.dtd.impl;

import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.dtd.DTDElementItemDef;

import java.util.Vector;

/**
 * A member of a composite child structure representing a <code>DTDElementDefImpl</code>.
 *
 */

public class DTDElementItemDefImpl extends DTDItemDefImpl implements DTDElementItemDef {
	/**
	 * Contains the <code>DTDElementDefImpl</code> of a composite child structure.
	 */
	private DTDElementDefImpl m_elementDef;

    /**
     * Creates an item for the given element definition and cardinality.
     *
     */
	public DTDElementItemDefImpl(DTDElementDefImpl elementDef, int cardinality) {
		super(cardinality);
		m_elementDef = elementDef;
	}

	/**
	 * Checks if this <code>DTDElementItemDef</code> contains the specified <code>DTDElementDef</code>.
	 *
	 * @param elementDef The passed <code>DTDElementDef</code> to check against.
	 */
	public boolean containsChildElement(DTDElementDef elementDef) {
		// Compares by reference, so only this exact definition object matches; an equal but
		// distinct definition does not.
		return (elementDef == m_elementDef);
	}

	/**
	 * Returns a new one-element vector on each call, so callers may modify it without affecting
	 * this item.
	 */
	public Vector getChildElementDefs() {
		Vector v = new Vector();
		v.addElement(m_elementDef);

		return v;
	}

	/**
	 * Returns the <code>DTDElementDefImpl</code> contained by an instance of <code>DTDElementItemDef</code>.
     *
     * @return The <code>DTDElementDefImpl</code> contained by an instance of <code>DTDElementItemDef</code>.
	 */
	public DTDElementDef getElementDef() {
		return m_elementDef;
	}
}
