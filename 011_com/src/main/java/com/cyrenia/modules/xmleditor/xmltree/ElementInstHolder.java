package com.cyrenia.modules.xmleditor.xmltree;

import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.dtd.DTDElementItemDef;

import java.util.Vector;

/**
 * XMLTree &lt;element&gt; item holder.
 * Holds &gt;=0 instances of a single element; the cardinality can be any.
 */
public class ElementInstHolder
	extends InstHolder {
	/* the definition of the used element item */
	private DTDElementItemDef m_elementItemDef;

/**
 * Construct the new instance holder according to the item definition.
 * @param elementItemDef the item definition
 */
public ElementInstHolder(DTDElementItemDef elementItemDef) {
	super(elementItemDef);
	m_elementItemDef = elementItemDef;
}
/**
 * Check allowance of a new child element instance.
 * @param elementDef the child element definition
 * @return 1 if a new child instance is allowed (i.e. extending its default
 * cardinality), 0 if a new child instance is allowed within its default
 * cardinality, or 2 if a new child instance is not allowed
 */
public int checkElementInstAllowance(DTDElementDef elementDef) {
	/* if not same element definition, prohibited */
	if (elementDef != m_elementItemDef.getElementDef()) {
		// The comparison is by reference, so only the exact definition object of this item
		// matches.
		return 2;
	}
	/* if same element type, check cardinality */
	int allowance = 2;
	// Cardinality 0 allows exactly one, 1 allows at most one, 2 allows one or more, and 3 allows
	// any number; 0 means still required, 1 means optional.
	switch (m_elementItemDef.getCardinality()) {
		case 0:
			/* if empty, allowed new within cardinality; otherwise, prohibited */
			allowance = (m_instances.size() == 0 ? 0 : 2);
			break;
		case 1:
			/* if empty, allowed new ignoring cardinality; otherwise, prohibited */
			allowance = (m_instances.size() == 0 ? 1 : 2);
			break;
		case 2:
			/* if empty, allowed new within cardinality; otherwise, allowed new ignoring cardinality */
			allowance = (m_instances.size() == 0 ? 0 : 1);
			break;
		case 3:
			/* always allowed new ignoring cardinality */
			allowance = 1;
			break;
	}
	return allowance;
}
/**
 * Delete the given element instance if contained.
 * @param elementInst the element instance
 * @return <CODE>true</CODE> if successful; <CODE>false</CODE> otherwise
 */
public boolean deleteElementInst(ElementInst elementInst) {
	return m_instances.removeElement(elementInst);
}
/**
 * Get the contained elements.
 * @return the vector of element instances
 */
public Vector getContainedElements() {
	// This returns the live vector, not a copy.
	return m_instances;
}
/**
 * Test whether is filled out with the minimum number of children instances.
 * If this instance holder is allowed to be empty, the returned value is
 * <CODE>true</CODE>.
 * @return <CODE>true</CODE> if complete; <CODE>false</CODE> if more child
 * instances are required
 */
public boolean isComplete() {
	switch (m_elementItemDef.getCardinality()) {
		// For cardinalities 0 and 2 an empty holder is incomplete, since at least one instance is
		// required.
		case 0:
		case 2:
			if (m_instances.size() == 0) {
				return false;
			}
	}
	return super.isComplete();
}
/**
 * Put the given element instance.
 * @param elementInst the element instance
 * @return <CODE>true</CODE> if successful; <CODE>false</CODE> otherwise
 */
public boolean putElementInst(ElementInst elementInst) {
	/* check for name and cardinality */
	if (checkElementInstAllowance(elementInst.getElementDef()) == 2) {
		return false;
	}
	/* put the instance */
	m_instances.addElement(elementInst);
	return true;
}
}
