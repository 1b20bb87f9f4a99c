/*
 * Exposes the $ejbJNDIname tag on bean nodes through TagPropertyProvider, editable unless
 * $readOnly is set. Its default is not fixed: it is taken from the bean's home interface.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class JNDINameProperty extends TagPropertyProvider {

  public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
    return !element.hasProperty("$readOnly");
  }

  /**
   * Returns the $fullName of the set's javax.ejb.EJBHome member, or an empty string when the bean
   * has no home interface yet. For a home interface named a.b.FooHome, the default is a.b.FooHome.
   */
  public String getDefaultValue(RwiPropertyMap element) {
    // The set is looked up with the node as "ImplementationClass", like the name properties.
    EjbSet     ejbSet  = EjbSet.getByComponent((RwiNode) element,
                                               "ImplementationClass");
    RwiNode    homeNode = ejbSet.getRwiNode("javax.ejb.EJBHome");
    String res    = "";

    if (homeNode != null) {
      res = homeNode.getProperty("$fullName");
    }

    return res;
  }

  public String getPropertyName() {
    return "$ejbJNDIname";
  }

  public boolean isApplicable(RwiPropertyMap rwiElement) {
    return (rwiElement instanceof RwiNode) && rwiElement.hasProperty(
             "$ejbBean");
  }

  public boolean isPropertyReadable(RwiPropertyMap element) {
    return true;
  }

  public boolean isPropertyWritable(RwiPropertyMap element) {
    return !element.hasProperty("$readOnly");
  }
}
