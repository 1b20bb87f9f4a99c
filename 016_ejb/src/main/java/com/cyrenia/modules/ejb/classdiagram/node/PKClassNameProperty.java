/*
 * Reads and writes $pkVirtualName on entity bean nodes: the full name of the primary key class in
 * the bean's EJB set. Reading looks up the set with the node in the javax.ejb.EntityBean role and
 * takes its java.io.Serializable member. Writing finds or creates the named class and passes its
 * node to EjbUtil.changePKType.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;

public class PKClassNameProperty extends RwiPropertyProviderAdapter {

  /**
   * Null and empty names are refused, so setProperty always has a name to search for.
   */
  public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
    return (propertyValue != null) && (propertyValue.length() > 0);
  }

  public String getProperty(RwiPropertyMap element) {
    EjbSet     ejbSet = EjbSet.getByComponent((RwiNode) element,
                                                      "javax.ejb.EntityBean");
    RwiNode    pkNode = ejbSet.getRwiNode("java.io.Serializable");

    // A bean with no key class yet gives an empty string rather than null.
    return (pkNode == null) ? ""
                                     : pkNode.getProperty("$fullName");
  }

  public String getPropertyName() {
    return "$pkVirtualName";
  }

  public boolean isApplicable(RwiPropertyMap rwiElement) {
    return (rwiElement instanceof RwiNode) && rwiElement.hasProperty(
             "$ejbEntity");
  }

  public boolean isPropertyReadable(RwiPropertyMap element) {
    return true;
  }

  public boolean isPropertyWritable(RwiPropertyMap element) {
    return true;
  }

  public void setProperty(RwiPropertyMap element, String propertyValue) {
    SciModel model = SciModelAccess.getModel();
    RwiNode  node  = (RwiNode) element;
    SciClass sciClass = model.findClass("java", propertyValue);

    // The model is searched first; only an unknown name leads EjbUtil.createPK to make a new key
    // class for this bean.
    if (sciClass == null) {
      // not yet created -- will create new type
      RwiNode pkNode = EjbUtil.createPK(node, propertyValue);

      if (pkNode != null) {
        EjbUtil.changePKType(node, pkNode);
      }
    } else {
      // A known class is mapped to its diagram node; if it has none, the primary key is left
      // unchanged.
      RwiNode pkNode = RwiModelAccess.getModel().findNode(sciClass);

      if (pkNode != null) {
        EjbUtil.changePKType(node, pkNode);
      }
    }
  }
}
