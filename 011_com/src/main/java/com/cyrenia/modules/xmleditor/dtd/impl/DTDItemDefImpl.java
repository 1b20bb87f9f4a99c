package com.cyrenia.modules.xmleditor.dtd.impl;

import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.dtd.DTDItemDef;

import java.util.Vector;

/**
 * The basis for an object of composed child structure.
 *
 */

public abstract class DTDItemDefImpl implements DTDItemDef {
    /**
     * The occurrence indicator of this item.
     */
    private int m_cardinality = 0;

    /**
     * Creates an item with the given cardinality.
     *
     */
    public DTDItemDefImpl(int cardinality) {
        // The value is stored as given, with no range check.
        m_cardinality = cardinality;
    }

    /**
     * Checks if this <DTDitemDef> contains the specified <code>DTDElementDef</code>.
	 *
	 * @param elementDef     The <code>DTDElementDef</code> to check against.
	 * @return Returns true if this <DTDitemDef> contains the specified <code>DTDElementDef</code>, otherwise - false.
     */
	public abstract boolean containsChildElement(DTDElementDef elementDef);

	/**
	 * Returns the occurrence indicator of the <DTDitemDef>.
	 *
	 * @return The occurrence indicator.
     */    
	public int getCardinality() {
		return m_cardinality;
	}

	/**
	 * Returns the collection of <code>Vector</code> containing <code>DTDItemDefs</code>.
	 *
	 * @return The collection of <code>Vector</code> containing <code>DTDItemDefs</code>.
     */
	public abstract Vector getChildElementDefs();
}
