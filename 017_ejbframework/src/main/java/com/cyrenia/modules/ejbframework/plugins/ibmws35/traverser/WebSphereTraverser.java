/*
 * Drives a WebSphereManager to build the WebSphere 3.5 extension descriptor. The root, the ejb-JAR
 * element and its input/output jars are created once. Then each element accepted as an entity or
 * session bean gets a type element, filled in the order of the calls. The bean's members are
 * scanned to add method controls and environment entries, and its dependencies are added last.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws35.traverser;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.util.EntityBeanFilter;
import com.cyrenia.modules.ejbframework.traverser.util.SessionBeanFilter;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;
import com.cyrenia.together.util.message.Informator;

import java.util.Vector;

/**
 * Traverser for the WebSphere 3.5 extension descriptor: one ejb-JAR element with the input and
 * output jars, then a type element per entity or session bean.
 */
public class WebSphereTraverser implements Traverser {
  private WebSphereManager myManager;
  private Informator myInformator;

  public WebSphereTraverser(WebSphereManager aManager, Informator anInformator) {
    myManager = aManager;
    myInformator = anInformator;
  }

  public void doTraverse(ProjectScanner theScanner) throws StepException {
    TraverserNode root = myManager.createRoot();
    TraverserNode ejbJar = myManager.createEjbJar(root);
    // Added once, before any bean, so the jar elements come ahead of the type elements under
    // ejb-JAR.
    myManager.createInOutJarsElements(ejbJar);
    Vector allElements = theScanner.getElements();

    ScannerFilter entityFilter = new EntityBeanFilter();
    ScannerFilter sessionFilter = new SessionBeanFilter();

    for (int i = 0; i < allElements.size(); i++) {
      RwiElement currElem = (RwiElement) allElements.elementAt(i);
      // Session and entity beans take the same path; any difference between them is left to the
      // manager.
      if (entityFilter.accepts(currElem) || sessionFilter.accepts(currElem)) {
        TraverserNode beanType = myManager.createBeanTypeElement(currElem, ejbJar);
        myManager.createStateManagementElement(currElem, beanType);
        myManager.createReEntrantElement(currElem, beanType);
        myManager.createPrimaryKeyElement(currElem, beanType);
        myManager.createCMPFieldElements(currElem, beanType);
        myManager.createRemoteInterfaceElement(currElem, beanType);
        myManager.createHomeInterfaceElement(currElem, beanType);
        myManager.createEnterpriseBeanElement(currElem, beanType);
        myManager.createJNDINameElement(currElem, beanType);
        // A null value is passed for the transaction and isolation attributes.
        myManager.createTransactionAttributeElement(currElem, beanType, null);
        myManager.createIsolationAttribute(currElem, beanType, null);
        myManager.createRunAsModeElement(currElem, beanType);
        myManager.createIndentityElement(currElem, beanType);

        // exposed business methods and environment entries of the bean
        for (RwiMemberEnumeration members = ((RwiNode) currElem).members(); members.hasMoreElements(); ) {
          RwiMember member = members.nextRwiMember();
          // A member's $shapeType decides which of the two checks below can match; members of
          // other shapes are skipped.
          String shape = ((RwiPropertyMap) member).getProperty("$shapeType");
          // Only operations with $ejbBusinessMethodExposed set get a method control element.
          if ("Operation".equals(shape) && ((RwiPropertyMap) member).hasProperty("$ejbBusinessMethodExposed"))
            myManager.createMethodControlElement(member, beanType);
          // Only attributes carrying ENV-REF become environment properties.
          if ("Attribute".equals(shape) && ((RwiPropertyMap) member).hasProperty("ENV-REF"))
            myManager.createEnvPropertyElement(member, beanType);
        }

        // Added after the member loop, so dependencies follow the method controls and environment
        // entries within the bean's element.
        myManager.createDependencyElement(currElem, beanType);
      }
    }
  }
}
