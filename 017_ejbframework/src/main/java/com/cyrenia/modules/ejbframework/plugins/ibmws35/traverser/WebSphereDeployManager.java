package com.cyrenia.modules.ejbframework.plugins.ibmws35.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Builds the elements of a WebSphere 3.5 XMLConfig file: node, application server, EJB
 * container with one ejb element per bean, and the servlet side (virtual host, servlet engine,
 * web application, servlets). The action (create, update, delete, start, stop, restart) is the
 * one the step was called with.
 */
public interface WebSphereDeployManager {

  public TraverserNode createRoot();

  public TraverserNode createNodeRoot(TraverserNode websphereNode);

  public TraverserNode createApplicationServerRoot(TraverserNode root, String action);

  public TraverserNode createContainerRoot(TraverserNode appServerNode);

  public TraverserNode createEjbJar(RwiElement theElem, TraverserNode root, String action);

  public void createJarFileElement(RwiElement theElem, TraverserNode root);

  public void createJNDIName(RwiElement theElem, TraverserNode parent);

  public void createPrimKeyCheckElement(RwiElement theElem, TraverserNode parent);

  public void createDBExclusiveAccess(RwiElement theElem, TraverserNode parent);

  public void createDBTableElement(TraverserNode parent);

  public void createDataSourceElement(TraverserNode parent);

  public void createUserIDElement(TraverserNode parent);

  public void createPasswordElement(TraverserNode parent);

  public void createPoolSizeElements(RwiElement theElem, TraverserNode parent);

  /** Returns null when servlets are not processed. */
  public TraverserNode createVirtualHostRoot(TraverserNode virtualHostParentNode);

  /** Returns null when servlets are not processed or there is no virtual host. */
  public TraverserNode createServletEngineRoot(TraverserNode virtualHostNode);

  /** Returns null when servlets are not processed or there is no servlet engine. */
  public TraverserNode createWebApplicationRoot(TraverserNode servletEngineNode, String action);

  public void createFileServiceServletNode(TraverserNode parent, String action);

  public void createJSPServletNode(TraverserNode parent, String action);

  public void createServletNode(RwiElement theElem, TraverserNode parent, String action);

  public void createWebResource(RwiElement theElem, TraverserNode parent, String action);
}
