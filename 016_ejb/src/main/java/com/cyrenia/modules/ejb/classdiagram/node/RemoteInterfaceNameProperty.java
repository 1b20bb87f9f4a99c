/*
 * Reads and writes $remoteVirtualName on bean nodes: the full name of the remote interface in the
 * bean's EJB set. Reading looks up the set with the node as its implementation class and takes the
 * member registered under javax.ejb.EJBObject. Writing resolves the name to a model class,
 * creating a new remote interface node when none exists. It then relinks the bean through
 * EjbUtil.changeRemote.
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

public class RemoteInterfaceNameProperty extends RwiPropertyProviderAdapter {

  /**
   * Null and empty names are refused, so setProperty always has a class name to work with.
   */
  public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
    return (propertyValue != null) && (propertyValue.length() > 0);
  }

  public String getProperty(RwiPropertyMap element) {
    EjbSet     ejbSet    = EjbSet.getByComponent((RwiNode) element,
                                                        "ImplementationClass");
    RwiNode    remoteNode = ejbSet.getRwiNode("javax.ejb.EJBObject");

    // A bean without a remote interface shows an empty name rather than null.
    return (remoteNode == null) ? ""
                                         : remoteNode.getProperty("$fullName");
  }

  public String getPropertyName() {
    return "$remoteVirtualName";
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

    // A new node is created only when no class has this name, so naming an existing class links to
    // that class instead.
    if (sciClass == null) {
      // not yet created -- will create new type
      RwiNode remoteNode = EjbUtil.createEJBNode(node, propertyValue,
                                                        "EJB Remote Interface");

      if (remoteNode != null) {
        EjbUtil.changeRemote(node, remoteNode);
      }
    } else {
      // An existing class is mapped to its diagram node; when there is none, the remote link stays
      // as it was.
      RwiNode remoteNode = RwiModelAccess.getModel().findNode(sciClass);

      if (remoteNode != null) {
        EjbUtil.changeRemote(node, remoteNode);
      }
    }
  }
}
