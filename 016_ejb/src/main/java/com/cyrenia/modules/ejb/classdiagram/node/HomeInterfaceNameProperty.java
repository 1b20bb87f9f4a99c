/*
 * Reads and writes $homeVirtualName on bean nodes: the full name of the home interface in the
 * bean's EJB set. Reading looks up the set with the node as its implementation class and takes the
 * member registered under javax.ejb.EJBHome. Writing resolves the typed name to a model class,
 * creating a new home interface node when no class has that name. It then relinks the bean through
 * EjbUtil.changeHome.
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

public class HomeInterfaceNameProperty extends RwiPropertyProviderAdapter {

  /**
   * Null and empty names are refused, so setProperty always has a class name to look up or create.
   */
  public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
    return (propertyValue != null) && (propertyValue.length() > 0);
  }

  public String getProperty(RwiPropertyMap element) {
    EjbSet     ejbSet  = EjbSet.getByComponent((RwiNode) element,
                                               "ImplementationClass");
    RwiNode    homeNode = ejbSet.getRwiNode("javax.ejb.EJBHome");
    String res    = "";

    // A bean that has no home interface yet shows an empty name rather than null.
    if (homeNode == null) {
      return res;
    }

    return homeNode.getProperty("$fullName");
  }

  public String getPropertyName() {
    return "$homeVirtualName";
  }

  public boolean isApplicable(RwiPropertyMap rwiElement) {
    return (rwiElement instanceof RwiNode) && rwiElement.hasProperty(
             "$ejbBean");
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

    // A node is created only after the lookup fails, so typing the name of an existing class links
    // the bean to that class.
    if (sciClass == null) {
      // not yet created -- will create new type
      RwiNode homeNode = EjbUtil.createEJBNode(node, propertyValue,
                                               "EJB Home Interface");

      if (homeNode != null) {
        EjbUtil.changeHome(node, homeNode);
      }
    } else {
      // An existing class is mapped back to its diagram node; when it has none, the bean's home
      // link stays as it was.
      RwiNode homeNode = RwiModelAccess.getModel().findNode(sciClass);

      if (homeNode != null) {
        EjbUtil.changeHome(node, homeNode);
      }
    }
  }
}
