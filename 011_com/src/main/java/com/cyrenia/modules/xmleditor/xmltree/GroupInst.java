package com.cyrenia.modules.xmleditor.xmltree;

import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.dtd.DTDGroupItemDef;
import com.cyrenia.modules.xmleditor.dtd.DTDItemDef;

import java.util.Enumeration;
import java.util.Vector;

/**
 * XMLTree group instance.
 * @see ORGroupInst
 * @see ANDGroupInst
 */
public abstract class GroupInst
	implements Inst {
	/* the individual children holders of &lt;element&gt;/&lt;group&gt; type */
	protected InstHolder[] m_itemInstHolders;

	/**
 * Construct the new group instance according to the group definition.
 * @param groupDef the group item definition
 */
public GroupInst(DTDGroupItemDef groupDef) {
	/* create individual children instance holders according to the group definition */
	m_itemInstHolders = new InstHolder[groupDef.itemDefs().size()];
	// Holders are created in definition order, so contained elements keep the DTD order.
	int i = 0;
	Enumeration itemDefEnum = groupDef.itemDefs().elements();
	while (itemDefEnum.hasMoreElements()) {
		DTDItemDef itemDef = (DTDItemDef)itemDefEnum.nextElement();
		m_itemInstHolders[i++] = InstHolder.newInstHolder(itemDef);
	}
}
/**
 * Check allowance of a new child element instance.
 * @param elementDef the child DTD element definition
 * @return 1 if a new child instance is allowed (possibly extending the
 * default cardinality), 0 if a new child instance is allowed within the
 * default cardinality, or 2 if a new child instance is not allowed
 */
public abstract int checkElementInstAllowance(DTDElementDef elementDef);
/**
 * Delete the given child element instance if contained in some item holder.
 * @param elementInst the element instance
 * @return <CODE>true</CODE> if successful, <CODE>false</CODE> otherwise
 */
public boolean deleteElementInst(ElementInst elementInst) {
	/* look up the element instance in all item holders */
	int i = 0;
	while (i < m_itemInstHolders.length) {
		InstHolder instHolder = m_itemInstHolders[i];
		if (instHolder.deleteElementInst(elementInst)) {
			return true;
		}
		i++;
	}
	return false;
}
/**
 * Retrieve the contained children element instances.
 * @return the vector of children element instances
 */
public abstract Vector getContainedElements();
/**
 * Test whether is filled out with the minimum number of child instances.
 * @return <CODE>true</CODE> if complete; <CODE>false</CODE> if more child
 * instances are required
 */
public abstract boolean isComplete();
/**
  * Test whether no object of type <CODE>ElementInst</CODE> is included.
  * @return <CODE>false</CODE> if non-empty; <CODE>true</CODE> otherwise
  */
public boolean isEmpty() {
	for (int i = 0; i < m_itemInstHolders.length; i++) {
		InstHolder instHolder = m_itemInstHolders[i];
		if (!instHolder.isEmpty()) {
			return false;
		}
	}
	return true;
}
/**
 * Factory method to create the correct group instance.
 * @param groupDef the group definition
 */
public static GroupInst newGroupInst(DTDGroupItemDef groupDef) {
	/* group type 0 is an AND group, any other an OR group */
	return (groupDef.getGroupType() == 0 ? new ANDGroupInst(groupDef) :
		(GroupInst)new ORGroupInst(groupDef));
}
/**
 * Put the given child element instance.
 * @param elementInst the element instance
 * @return <CODE>true</CODE> if successful, <CODE>false</CODE> otherwise
 */
public abstract boolean putElementInst(ElementInst elementInst);
}
