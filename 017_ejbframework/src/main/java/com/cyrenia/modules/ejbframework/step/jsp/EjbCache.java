/*
 * Holds EnterpriseBean wrappers in a list and finds them by the identity of their bean, home or
 * remote node, optionally creating and appending a new wrapper on a miss. The three finders share
 * the same linear search.
 */
package com.cyrenia.modules.ejbframework.step.jsp;

import com.cyrenia.openapi.rwi.RwiNode;

import java.util.Iterator;
import java.util.LinkedList;

public class EjbCache {
  protected LinkedList m_EjbSet;

  public EjbCache(){
    m_EjbSet = new LinkedList();
  }
  
  /**
   * No duplicate check is made, so the same bean can be added more than once.
   */
  public void add(EnterpriseBean bean) {
    m_EjbSet.add(bean);
  }
  
  public void clear(){
    m_EjbSet.clear();
  }
  

  public EnterpriseBean findByBean(RwiNode bean, boolean autoAdd) throws Exception{
    EnterpriseBean currItem = null;
    Iterator itr = m_EjbSet.iterator();
    while(itr.hasNext()){
      currItem = (EnterpriseBean)itr.next();
      // Uses reference equality, not equals, so only the very same node object matches.
      if (bean == currItem.getBean()){
          return currItem;
      }
    }
    // Reset so that a miss without autoAdd returns null rather than the last element visited.
    currItem = null;
    if (autoAdd) { // not found
        currItem = new EnterpriseBean(bean, "ImplementationClass");
        m_EjbSet.add(currItem);
    }
    return currItem;
  }

  public EnterpriseBean findByHome(RwiNode home, boolean autoAdd) throws Exception {
    EnterpriseBean currItem = null;
    Iterator itr = m_EjbSet.iterator();
    while(itr.hasNext()){
      currItem = (EnterpriseBean)itr.next();
      if (home == currItem.getHome()){
          return currItem;
      }
    }
    currItem = null;
    if (autoAdd) { // not found
        // The new wrapper is built from the home node with the string "javax.ejb.EJBHome" and then
        // appended, so later lookups find it.
        currItem = new EnterpriseBean(home, "javax.ejb.EJBHome");
        m_EjbSet.add(currItem);
    }
    return currItem;
  }
  
  public EnterpriseBean findByRemote(RwiNode remote, boolean autoAdd) throws Exception {
    EnterpriseBean currItem = null;
    Iterator itr = m_EjbSet.iterator();
    while(itr.hasNext()){
      currItem = (EnterpriseBean)itr.next();
      if (remote == currItem.getRemote()){
          return currItem;
      }
    }
    currItem = null;
    if (autoAdd) { // not found
        currItem = new EnterpriseBean(remote, "javax.ejb.EJBObject");
        m_EjbSet.add(currItem);
    }
    return currItem;
  }
}
