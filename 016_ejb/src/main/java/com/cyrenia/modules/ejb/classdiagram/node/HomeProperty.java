/*
 * Marks a Java class node as a home interface with the read-only $ehbHome flag. The flag is
 * recomputed on every read from whether the node's $ejbRole equals javax.ejb.EJBHome.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class HomeProperty extends RwiPropertyProviderAdapter {

  public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
    return false;
  }

  public String getProperty(RwiPropertyMap element) {
    // Returns an empty string when the role matches and null otherwise. For example, a node whose
    // role is javax.ejb.EJBObject gets null, so the flag reads as absent.
    return (
      "javax.ejb.EJBHome".equals(element.getProperty("$ejbRole"))) ? ""
                                                                   : null;
  }

  public String getPropertyName() {
    return "$ejbHome";
  }

  public boolean isApplicable(RwiPropertyMap element) {
    return element instanceof RwiNode
             && "Class".equals(element.getProperty("$shapeType"))
             && "java".equals(element.getProperty("$language"));
  }

  public boolean isPropertyReadable(RwiPropertyMap element) {
    return true;
  }

  public boolean isPropertyWritable(RwiPropertyMap element) {
    return false;
  }
}
