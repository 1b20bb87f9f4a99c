/*
 * Holds the BeanOperation objects of one EnterpriseBean so that each RwiMember has at most one
 * operation when it is looked up through findByRwiMember.
 */
package com.cyrenia.modules.ejbframework.step.jsp;

import com.cyrenia.openapi.rwi.RwiMember;

import java.util.Iterator;
import java.util.LinkedList;

public class OperationCache {

	protected EnterpriseBean m_ejb;
	protected LinkedList     m_OperationSet;
	
	public OperationCache(EnterpriseBean ejb) {
		m_ejb = ejb;
		m_OperationSet = new LinkedList();
	}
	
	/**
	 * Adds an operation to the cache.
	 * */
	public void add(BeanOperation memb) {
		m_OperationSet.add(memb);
	}
	
	/**
	 * Removes all operations from internal storage.
	 * */
	public void clear() {
		m_OperationSet.clear();
	}
	
	/**
	 * Scans the list linearly and compares by reference, not equals. On a miss it returns null,
	 * or, when ifNotFoundAddNew is true, appends a new operation that later lookups will find.
	 */
	public BeanOperation findByRwiMember(RwiMember rwi, boolean ifNotFoundAddNew) {
		Iterator itr = m_OperationSet.iterator();
		BeanOperation bItem = null;
		boolean isFound = false;
		
		while (itr.hasNext()) {
			bItem = (BeanOperation)itr.next();
			if (rwi == bItem.getRwiMember()) {
				isFound = true;
				break;
			}
		}
		
		if (!isFound) {
			bItem = null;
			if (ifNotFoundAddNew) {
				bItem = new BeanOperation(rwi, m_ejb);
				m_OperationSet.add(bItem);
			}
		}
		return bItem;
	}

}
