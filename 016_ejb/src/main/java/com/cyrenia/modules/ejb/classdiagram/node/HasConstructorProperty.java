/*
 * Derives a read-only $hasConstructor flag for Java class nodes that carry an EJB role, by
 * scanning the node's members for any marked $constructor. The private count feeds both
 * getProperty and hasProperty, so the two always agree. Writes are refused by canSetProperty and
 * isPropertyWritable.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class HasConstructorProperty extends RwiPropertyProviderAdapter {

  public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
    return false;
  }

  /**
   * Walks the member enumeration once and counts members flagged $constructor. Callers only
   * compare the count with one, so a class with three constructors reports the flag the same way
   * as a class with one.
   */
  private int constructors(RwiNode node) {
    RwiMemberEnumeration members;
    int                  result = 0;

    for (members = node.members(); members.hasMoreElements();) {
      RwiPropertyMap member = (RwiPropertyMap) members.nextRwiMember();

      if (member.hasProperty("$constructor")) {
        result++;
      }
    }

    return result;
  }

  public String getProperty(RwiPropertyMap element) {
    // An empty string marks the flag as present and null as absent.
    return constructors((RwiNode) element) >= 1 ? "" : null;
  }

  public String getPropertyName() {
    return "$hasConstructor";
  }

  public boolean hasProperty(RwiPropertyMap element) {
    return constructors((RwiNode) element) >= 1;
  }

  public boolean isApplicable(RwiPropertyMap element) {
    return element instanceof RwiNode
             && "Class".equals(element.getProperty("$shapeType"))
             && "java".equals(element.getProperty("$language"))
             && element.hasProperty("$ejbRole");
  }

  public boolean isPropertyReadable(RwiPropertyMap element) {
    return true;
  }

  public boolean isPropertyWritable(RwiPropertyMap element) {
    return false;
  }
}
