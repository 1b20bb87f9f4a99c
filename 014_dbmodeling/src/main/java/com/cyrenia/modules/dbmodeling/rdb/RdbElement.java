/*
 * Common contract of every model element: a name, remarks and user data, deletion, child
 * enumeration, and visitor dispatch through accept and the tree walk recurse.
 */
package com.cyrenia.modules.dbmodeling.rdb;

import java.util.Enumeration;

public interface RdbElement
{  
  public Object accept(RdbVisitor rdbElementVisitor);

  public void delete();

  public Enumeration elements();

  public RdbModel getModel();

  public String getName();

  public String getNoNullName();

  public String getRemarks();

  public Object getUserData();

  public void recurse(RdbVisitor rdbElementVisitor, boolean rootFirst);

  public void setName(String name);

  public void setRemarks(String remarks);

  public void setUserData(Object userData);
}
