/*
 * Keeps the list of instances created for one DTD item definition. Subclasses decide how element
 * instances are checked, put, deleted and listed. Emptiness and completeness are worked out here
 * from the shared m_instances Vector. The static factory picks the subclass from the type of the
 * definition.
 */
package com.cyrenia.modules.xmleditor.xmltree;

import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.dtd.DTDElementItemDef;
import com.cyrenia.modules.xmleditor.dtd.DTDGroupItemDef;
import com.cyrenia.modules.xmleditor.dtd.DTDItemDef;

import java.util.Enumeration;
import java.util.Vector;

public abstract class InstHolder {

	private DTDItemDef m_itemDef;
	protected Vector m_instances;

	public abstract int checkElementInstAllowance(DTDElementDef elemDef);

	public abstract boolean deleteElementInst(ElementInst elemInst);

	public abstract Vector getContainedElements();

	/**
	 * Returns true only if every held instance reports complete, so an empty holder counts as
	 * complete.
	 */
	public boolean isComplete() {
		Enumeration instEnum;
		for (instEnum = m_instances.elements(); instEnum.hasMoreElements();) {
			Inst instance = (Inst) instEnum.nextElement();
			if (!instance.isComplete()) return false;
		}

		return true;
	}

	public boolean isEmpty() {
		return m_instances.size() == 0;
	}

	public static InstHolder newInstHolder(DTDItemDef itemDef) {
		// Any definition that is not an element item definition is cast to a group item
		// definition.
		if (itemDef instanceof DTDElementItemDef) return new ElementInstHolder((DTDElementItemDef) itemDef);
		else return new GroupInstHolder((DTDGroupItemDef) itemDef);
	}

	public InstHolder(DTDItemDef itemDef) {
		m_instances = new Vector();
		m_itemDef = itemDef;
	}

	public abstract boolean putElementInst(ElementInst elementInst);
}
