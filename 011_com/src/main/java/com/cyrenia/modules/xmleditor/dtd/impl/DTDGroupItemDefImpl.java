package com.cyrenia.modules.xmleditor.dtd.impl;

import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.dtd.DTDGroupItemDef;
import com.cyrenia.modules.xmleditor.dtd.DTDItemDef;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A composite child structure representing a group of XML element.
 */

public class DTDGroupItemDefImpl extends DTDItemDefImpl implements DTDGroupItemDef {
	/**
	 * Stores the <code>DTDItemDef</code>s of a <code>DTDGroupItemDef</code>.
	 */
	private Vector m_itemDefs = new Vector();

	/**
	 * Contains the group type of a <code>DTDGroupItemDefImpl</code>.
	 */
	private int m_groupType;

	/**
	 * Creates a group with the given group type and cardinality.
     *
     * @param groupType   The group type of a <code>DTDGroupItemDefImpl</code>.
     * @param cardinality The occurrence indicator of a <code>DTDGroupItemDefImpl</code>.
	 */
	public DTDGroupItemDefImpl(int groupType, int cardinality) {
		super(cardinality);
		m_groupType = groupType;
	}

	/**
	 * Appends the specified <code>DTDItemDef</code> to the <code>m_itemDefs</code> vector.
     *
     * @param itemDef The <code>DTDItemDef</code> to append to the object's structure.
     */
	public void addItemDef(DTDItemDef itemDef) {
		m_itemDefs.addElement(itemDef);
	}

	/**
	 * Checks if this <code>DTDGroupItemDefImpl</code> contains a <code>DTDElementDef</code>.
	 *
     * @param elementDef The passed <code>DTDElementDef</code> to check against.
     *
     * @return True if this <code>DTDGroupItemDefImpl</code> contains a <code>DTDElementDef</code>, false otherwise.
	 */
	public boolean containsChildElement(DTDElementDef elementDef) {
		// Searches members depth first and stops at the first member that reports the element, so
		// nested groups are searched too.
		Enumeration itemDefEnum = m_itemDefs.elements();

		while (itemDefEnum.hasMoreElements())
		{
			// Every member must be a DTDItemDefImpl; any other DTDItemDef added here fails this
			// cast with a ClassCastException.
			DTDItemDefImpl itemDef = (DTDItemDefImpl)itemDefEnum.nextElement();
			if (itemDef.containsChildElement(elementDef))
				return true;
		}

		return false;
	}

	/**
	 * Flattens the nested members in member order and keeps duplicates, so an element that appears
	 * twice in the group is listed twice.
	 */
	public Vector getChildElementDefs() {
		Vector v = new Vector();

		Enumeration itemDefEnum = m_itemDefs.elements();
		while (itemDefEnum.hasMoreElements())
		{
			DTDItemDefImpl itemDef = (DTDItemDefImpl)itemDefEnum.nextElement();
			v.addAll(itemDef.getChildElementDefs());
		}

		return v;
	}

	/**
	 * Returns the group type of a <code>DTDGroupDefImpl</code>:
	 *
     * @return A group type of a <code>DTDGroupDefImpl</code>.
	 */
	public int getGroupType() {
		return m_groupType;
	}

	/**
	 * Returns the <code>Vector</code> containing a <code>DTDGroupItemDefImpl</code> members' definitions.
	 *
     * @return A <code>Vector</code> containing a <code>DTDGroupItemDefImpl</code> members' definitions.
     */
	public Vector itemDefs() {
		// Returns the live vector, not a copy; changes made by the caller alter this group's
		// members.
		return m_itemDefs;
	}
}
