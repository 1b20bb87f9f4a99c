/*
 * Drives a WebSphereDeployManager to build a WebSphere 3.5 XMLConfig tree in a fixed order. First
 * it builds the chain of root, node, application server and EJB container, then walks the scanned
 * elements to add an ejb element per bean. Entity beans also get their database and pool settings.
 * A second walk adds the servlet side. There, the first missing node is passed on as null, which
 * the manager calls treat as nothing to do.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws35.traverser;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.util.EntityBeanFilter;
import com.cyrenia.modules.ejbframework.traverser.util.ServletFilter;
import com.cyrenia.modules.ejbframework.traverser.util.SessionBeanFilter;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;
import com.cyrenia.together.util.message.Informator;

import java.util.Vector;

/**
 * Traverser for the WebSphere 3.5 XMLConfig file. The action (create, update, delete, start,
 * stop, restart) is applied to the application server, the beans of the diagram and, when
 * servlets are processed, to the web application and the servlets of the diagram.
 */
public class WebSphereDeployTraverser implements Traverser {
  private WebSphereDeployManager myManager;
  private Informator myInformator;
  /**
   * Passed unchanged to each call that takes an action.
   */
  private String myAction;

  public WebSphereDeployTraverser(WebSphereDeployManager aManager, Informator anInformator, String action) {
    myManager = aManager;
    myInformator = anInformator;
    myAction = action;
  }

  /**
   * Each node is created under the one before it, so the container ends up below the application
   * server, which is below the node.
   */
  public void doTraverse(ProjectScanner theScanner) throws StepException {
    TraverserNode root = myManager.createRoot();
    TraverserNode node = myManager.createNodeRoot(root);
    TraverserNode appServer = myManager.createApplicationServerRoot(node, myAction);
    TraverserNode container = myManager.createContainerRoot(appServer);
    // The list is walked twice: once for beans, and once for servlets after the web application
    // node exists.
    Vector allElements = theScanner.getElements();

    ScannerFilter entityFilter = new EntityBeanFilter();
    ScannerFilter sessionFilter = new SessionBeanFilter();
    ScannerFilter servletFilter = new ServletFilter();

    for (int i = 0; i < allElements.size(); i++) {
      RwiElement currElem = (RwiElement) allElements.elementAt(i);
      if (entityFilter.accepts(currElem) || sessionFilter.accepts(currElem)) {
        TraverserNode ejb = myManager.createEjbJar(currElem, container, myAction);
        myManager.createJarFileElement(currElem, ejb);
        myManager.createJNDIName(currElem, ejb);
        // Session beans get only the jar file and JNDI name; the database, credential and pool
        // elements are added for entity beans alone.
        if (entityFilter.accepts(currElem)) {
          myManager.createPrimKeyCheckElement(currElem, ejb);
          myManager.createDBExclusiveAccess(currElem, ejb);
          myManager.createDBTableElement(ejb);
          myManager.createDataSourceElement(ejb);
          myManager.createUserIDElement(ejb);
          myManager.createPasswordElement(ejb);
          myManager.createPoolSizeElements(currElem, ejb);
        }
      }
    }

    // the servlet side; every call below does nothing when servlets are not processed
    TraverserNode virtualHost = myManager.createVirtualHostRoot(root);
    // The servlet engine is placed under the application server, but only when a virtual host was
    // created; otherwise null is passed, so the engine, the web application and every later
    // servlet call receive null.
    TraverserNode servletEngine = myManager.createServletEngineRoot(virtualHost == null ? null : appServer);
    TraverserNode webApplication = myManager.createWebApplicationRoot(servletEngine, myAction);
    myManager.createFileServiceServletNode(webApplication, myAction);
    myManager.createJSPServletNode(webApplication, myAction);
    for (int i = 0; i < allElements.size(); i++) {
      RwiElement currElem = (RwiElement) allElements.elementAt(i);
      if (servletFilter.accepts(currElem)) {
        myManager.createServletNode(currElem, webApplication, myAction);
        // Web resources are attached under the virtual host, not under the web application.
        myManager.createWebResource(currElem, virtualHost, myAction);
      }
    }
  }
}
