/*
 * Gives a group choice (OR) behaviour over its item holders. Once any holder contains instances,
 * every query and insertion goes only to the first non-empty holder. While all holders are empty,
 * the holders are tried in array order instead.
 */
package com.cyrenia.modules.xmleditor.xmltree;

import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.dtd.DTDGroupItemDef;

import java.util.Vector;

public class ORGroupInst extends GroupInst {

	public int checkElementInstAllowance(DTDElementDef elemDef) {
		int i;
		for (i = 0; i < m_itemInstHolders.length; i++) {
			InstHolder instHolder = m_itemInstHolders[i];
			if (!instHolder.isEmpty()) return instHolder.checkElementInstAllowance(elemDef);
		}

		// No holder has been used yet, so the first result other than 2 is returned; 2 comes back
		// only when every holder answered 2.
		for (i = 0; i < m_itemInstHolders.length; i++) {
			InstHolder instHolder = m_itemInstHolders[i];
			int plusMinus = instHolder.checkElementInstAllowance(elemDef);
			if (plusMinus != 2) return plusMinus;
		}

		return 2;
	}

	public Vector getContainedElements() {
		for (int i = 0; i < m_itemInstHolders.length; i++) {
			InstHolder instHolder = m_itemInstHolders[i];
			if (!instHolder.isEmpty()) return instHolder.getContainedElements();
		}

		return new Vector();
	}

	/**
	 * The first non-empty holder alone decides the result. If all holders are empty, any holder
	 * that is complete while empty is enough. For example, holders [empty incomplete, empty
	 * complete] give true.
	 */
	public boolean isComplete() {
		boolean canComplete = false;
		for (int i = 0; i < m_itemInstHolders.length; i++) {
			InstHolder instHolder = m_itemInstHolders[i];
			if (!instHolder.isEmpty()) {
				canComplete = instHolder.isComplete();
				break;
			}
			if (instHolder.isComplete()) canComplete = true;
		}

		return canComplete;
	}

	public boolean putElementInst(ElementInst elemInst) {
		int i;
		for (i = 0; i < m_itemInstHolders.length; i++) {
			InstHolder instHolder = m_itemInstHolders[i];
			if (!instHolder.isEmpty()) return instHolder.putElementInst(elemInst);
		}

		// Tries each holder in order and returns false only if none accepts the instance.
		for (i = 0; i < m_itemInstHolders.length; i++)
			if (m_itemInstHolders[i].putElementInst(elemInst)) return true;

		return false;
	}

	public ORGroupInst(DTDGroupItemDef grDef) {
		super(grDef);
	}
}
