package com.cyrenia.modules.xmleditor.xmltree;

import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.dtd.DTDGroupItemDef;

import java.util.Enumeration;
import java.util.Vector;

/**
 * XMLTree group instance holder.
 * Holds &gt;=0 instances of the group item; the cardinality can be any.
 * Instances are of class <CODE>ANDGroupInst</CODE> or <CODE>ORGroupInst</CODE>.
 */
public class GroupInstHolder
	extends InstHolder {
	/* the definition of the group item */
	private DTDGroupItemDef m_groupDef;
	/* true if an empty group instance is complete */
	private boolean m_emptyGroupIsComplete;

	/**
 * Construct the new instance holder according to the item definition.
 * @param groupDef the item definition (any cardinality)
 */
public GroupInstHolder(DTDGroupItemDef groupDef) {
	super(groupDef);
	m_groupDef = groupDef;
	GroupInst groupInst = GroupInst.newGroupInst(groupDef);
	// A sample empty group is built once to learn whether a required group with no instances would
	// count as complete.
	m_emptyGroupIsComplete = groupInst.isComplete();
}
/**
 * Check allowance of a new element instance.
 * @param elementDef the child DTD element definition
 * @return 1 if a new child instance is allowed (i.e. extending its default
 * cardinality), 0 if a new child instance is allowed within its default
 * cardinality, or 2 if a new child instance is not allowed
 */
public int checkElementInstAllowance(DTDElementDef elementDef) {
	/* init allowance to prohibited */
	int foundAllowance = 2;
	/* if contains in any leaf, check instances */
	if (m_groupDef.containsChildElement(elementDef)) {
		Enumeration instEnum = m_instances.elements();
		/* for all instances, look for the first required (0) or the last allowed (1) */
		while (instEnum.hasMoreElements()) {
			GroupInst groupInst = (GroupInst)instEnum.nextElement();
			int r = groupInst.checkElementInstAllowance(elementDef);
			/* if prohibited, result remains as is */
			if (r == 2) {
				continue;
			}
			/* if not prohibited, store the new result */
			foundAllowance = r;
			/* if required, break; otherwise continue until first required/last allowed is found */
			if (r == 0) {
				break;
			}
		}
		/* if prohibited in all instances (or no instances), check when another group instance is allowed */
		if (foundAllowance == 2) {
			switch (m_groupDef.getCardinality()) {
				/* if empty then create a group instance temporarily and return its allowance;
				    otherwise, prohibited */
				case 0:
					if (m_instances.size() == 0) {
						// With no instances yet, a temporary group answers whether a first
						// instance would take the element; it is not stored.
						GroupInst groupInst = GroupInst.newGroupInst(m_groupDef);
						foundAllowance = groupInst.checkElementInstAllowance(elementDef);
					}
					break;
				/* if empty, allowed new ignoring cardinality; otherwise, prohibited */
				case 1:
					foundAllowance = (m_instances.size() == 0 ? 1 : 2);
					break;
				/* if empty then create a group instance temporarily and return its allowance;
				    otherwise, allowed new ignoring cardinality */
				case 2:
					if (m_instances.size() == 0) {
						GroupInst groupInst = GroupInst.newGroupInst(m_groupDef);
						foundAllowance = groupInst.checkElementInstAllowance(elementDef);
					}
					else {
						foundAllowance = 1;
					}
					break;
				/* always allowed new ignoring cardinality */
				case 3:
					foundAllowance = 1;
					break;
			}
		}
	}
	return foundAllowance;
}
/**
 * Delete the given child element instance if contained.
 * @param elementInst the element instance
 * @return <CODE>true</CODE> if successful, <CODE>false</CODE> otherwise
 */
public boolean deleteElementInst(ElementInst elementInst) {
	Enumeration instEnum = m_instances.elements();
	/* for all instances */
	while (instEnum.hasMoreElements()) {
		GroupInst groupInst = (GroupInst)instEnum.nextElement();
		/* check children group instances */
		if (groupInst.deleteElementInst(elementInst)) {
			/* remove empty instance */
			if (groupInst.isEmpty()) {
				m_instances.removeElement(groupInst);
			}
			return true;
		}
	}
	return false;
}
/**
 * Get the contained elements.
 * @return the vector of element instances
 */
public Vector getContainedElements() {
	Vector allElements = new Vector();
	Enumeration instEnum = m_instances.elements();
	/* for all instances */
	while (instEnum.hasMoreElements()) {
		GroupInst groupInst = (GroupInst)instEnum.nextElement();
		Vector groupElements = groupInst.getContainedElements();
		allElements.addAll(groupElements);
	}
	return allElements;
}
/**
 * Test whether is filled out with the minimum number of children instances.
 * If this instance holder is required but empty, the completeness of an
 * empty group instance is returned.
 * @return <CODE>true</CODE> if complete; <CODE>false</CODE> if more child
 * instances are required
 */
public boolean isComplete() {
	switch (m_groupDef.getCardinality()) {
		/* if an instance is required but none exists, check if an empty instance is complete */
		case 0:
		case 2:
			if (m_instances.size() == 0) {
				return m_emptyGroupIsComplete;
			}
	}
	/* otherwise, check for all instances */
	return super.isComplete();
}
/**
 * Put the given element instance.
 * @param elementInst the element instance
 * @return <CODE>true</CODE> if successful, <CODE>false</CODE> otherwise
 */
public boolean putElementInst(ElementInst elementInst) {
	GroupInst targetGroupInst = null;
	DTDElementDef elementDef = elementInst.getElementDef();
	/* check for the name (within leaves) */
	if (m_groupDef.containsChildElement(elementDef)) {
		/* look for the first required else for the first allowed instance */
		Enumeration instEnum = m_instances.elements();
		while (instEnum.hasMoreElements()) {
			GroupInst groupInst = (GroupInst)instEnum.nextElement();
			int r = groupInst.checkElementInstAllowance(elementDef);
			/* if prohibited, not a candidate */
			if (r == 2) {
				continue;
			}
			/* if required, break immediately */
			if (r == 0) {
				targetGroupInst = groupInst;
				break;
			}
			/* if allowed, remember the first candidate and keep looking for a required one */
			if (targetGroupInst == null) {
				targetGroupInst = groupInst;
			}
		}
		/* if none found (all prohibited or empty), check when can create another group instance */
		if (targetGroupInst == null) {
			switch (m_groupDef.getCardinality()) {
				/* if empty, create the first group instance; otherwise, prohibited */
				case 0:
				// Cardinalities 0 and 1 allow only one group instance, so a new one is made only
				// while none exists.
				case 1:
					if (m_instances.size() == 0) {
						targetGroupInst = GroupInst.newGroupInst(m_groupDef);
						// The new group is added before the element is put into it; if the put
						// fails, the empty group is removed again.
						m_instances.addElement(targetGroupInst);
					}
					break;
				/* always can create additional group instances */
				case 2:
				case 3:
					targetGroupInst = GroupInst.newGroupInst(m_groupDef);
					m_instances.addElement(targetGroupInst);
					break;
			}
		}
	}
	/* if none found to put the element, return unsuccessful */
	if (targetGroupInst == null) {
		return false;
	}
	/* put the element instance into the group instance */
	if (!targetGroupInst.putElementInst(elementInst)) {
		/* remove empty instance */
		if (targetGroupInst.isEmpty()) {
			m_instances.removeElement(targetGroupInst);
		}
		return false;
	}
	return true;
}
}
