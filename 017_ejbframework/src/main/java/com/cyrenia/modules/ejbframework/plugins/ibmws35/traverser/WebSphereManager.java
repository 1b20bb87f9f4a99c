/*
 * Lists the element-building calls for the WebSphere 3.5 extension descriptor. WebSphereTraverser
 * calls createRoot, createEjbJar and createInOutJarsElements once. For each bean it then calls
 * createBeanTypeElement, and the node returned becomes the root argument of all the other per-bean
 * calls.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws35.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;

/**
 * Builds the elements of the WebSphere 3.5 extension descriptor (the ejb-JAR element with
 * one type element per bean).
 */
public interface WebSphereManager {

  public TraverserNode createRoot();

  /**
   * The ejb-JAR node returned here is the parent for the in/out jars and for every bean type
   * element.
   */
  public TraverserNode createEjbJar(TraverserNode root);

  /** Input and output jar of the whole ejb-JAR. */
  public void createInOutJarsElements(TraverserNode root);

  /**
   * The returned node is what every per-bean call below receives as root.
   */
  public TraverserNode createBeanTypeElement(RwiElement theElem, TraverserNode root);

  public void createRemoteInterfaceElement(RwiElement theElem, TraverserNode root);

  public void createHomeInterfaceElement(RwiElement theElem, TraverserNode root);

  public void createEnterpriseBeanElement(RwiElement theElem, TraverserNode root);

  public void createStateManagementElement(RwiElement theElem, TraverserNode root);

  public void createPrimaryKeyElement(RwiElement theElem, TraverserNode root);

  /**
   * WebSphereTraverser passes null for value.
   */
  public void createTransactionAttributeElement(RwiElement theElem, TraverserNode root, String value);

  /**
   * WebSphereTraverser passes null for value.
   */
  public void createIsolationAttribute(RwiElement theElem, TraverserNode root, String value);

  public void createIndentityElement(RwiElement theElem, TraverserNode root);

  /**
   * Although typed as RwiElement, it is called once per member attribute carrying ENV-REF.
   */
  public void createEnvPropertyElement(RwiElement theElem, TraverserNode root);

  public void createDependencyElement(RwiElement theElem, TraverserNode root);

  public void createCMPFieldElements(RwiElement theElem, TraverserNode root);

  public void createJNDINameElement(RwiElement theElem, TraverserNode root);

  /**
   * Called once for each operation whose $ejbBusinessMethodExposed property is set.
   */
  public void createMethodControlElement(RwiMember theElem, TraverserNode root);

  public void createRunAsModeElement(RwiElement theElem, TraverserNode root);

  public void createReEntrantElement(RwiElement theElem, TraverserNode root);
}
