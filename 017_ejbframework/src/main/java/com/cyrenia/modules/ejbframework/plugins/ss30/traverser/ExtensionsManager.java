/*
 * A builder contract for ExtTraverser. It supplies a root and a bean list, adds beans to a list,
 * and finally wraps the list under the root.
 */
package com.cyrenia.modules.ejbframework.plugins.ss30.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;

public interface ExtensionsManager{

  public TraverserNode createRoot();

  public TraverserNode createXMLExtensions(TraverserNode parent, TraverserNode beanList);

  public TraverserNode createBeanList();

  public TraverserNode addBean(RwiElement elem, TraverserNode parent);

}
