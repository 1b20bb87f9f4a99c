package com.cyrenia.modules.ejbframework.plugins.ibmws30.traverser;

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

import java.util.Enumeration;
import java.util.Vector;

/**
 *	Traverser for the WebSphere access deployment descriptor
 *	implements Traverser from the EJB framework
 */
public class WebSphereTraverser implements Traverser {
  /**
   *	Interface manager for XML elements
   */
  private WebSphereManager myManager;
  /**
   *	Informator object
   */
  private Informator myInformator;

  /**
   *	Constructor
   *	@param aManager the WebSphere manager
   *	@param anInformator informator for errors and information messages
   */
  public WebSphereTraverser(WebSphereManager aManager, Informator anInformator) {
    myManager = aManager;
    myInformator = anInformator;
  }

  /**
   *	Traverses the model and manages the DD elements creating
   *	@param theScanner the current scanner object
   *	@throws StepException if error occurs creates StepException with the proper type
   */
  public void doTraverse(ProjectScanner theScanner) throws StepException {
    // get the root of the document
    TraverserNode root = myManager.createRoot();
    // Unlike the deploy descriptor, a single ejb-jar node is shared by every bean. Each bean adds
    // its own type element beneath it.
    TraverserNode ejbJar = myManager.createEjbJar(root);
    Vector allElements = theScanner.getElements();

    // filters for entity and session beans
    ScannerFilter entityFilter = new EntityBeanFilter();
    ScannerFilter sessionFilter = new SessionBeanFilter();

    for (int i=0; i < allElements.size(); i++) {
      // take the next Together element
      RwiElement currElem = (RwiElement) allElements.elementAt(i);
      // if it is entity or session bean
      if (entityFilter.accepts(currElem) || sessionFilter.accepts(currElem)) {

        // This call receives the shared ejb-jar node rather than the bean's type node, so its
        // output sits beside the bean descriptions.
        myManager.createInOutJarsElements(currElem, ejbJar);

        // All the following per-bean elements are appended to this node in call order. That order
        // becomes the child order in the document.
        TraverserNode beanType = myManager.createBeanTypeElement(currElem, ejbJar);
        myManager.createStateManagementElement(currElem, beanType);
        myManager.createReEntrantElement(currElem, beanType);
        myManager.createPrimaryKeyElement(currElem, beanType);
        myManager.createCMPFieldElements(currElem, beanType);
        myManager.createRemoteInterfaceElement(currElem, beanType);
        myManager.createHomeInterfaceElement(currElem, beanType);
        myManager.createEnterpriseBeanElement(currElem, beanType);
        myManager.createJNDINameElement(currElem, beanType);
        // A null value is passed here, so the manager decides the attribute value for the bean.
        myManager.createTransactionAttributeElement(currElem, beanType, null);
        myManager.createIsolationAttribute(currElem, beanType, null);
        myManager.createRunAsModeElement(currElem, beanType);
        myManager.createIndentityElement(currElem, beanType);

        // iterates on the bean operations and attributes
        RwiNode currentNode = (RwiNode)currElem;
        RwiMemberEnumeration groups = currentNode.members();
        // The member enumeration is used through the standard Enumeration interface, which is why
        // it is cast here.
        while (((Enumeration) groups).hasMoreElements()) {
          RwiMember theMember = (RwiMember) ((Enumeration) groups).nextElement();
          // traverse current bean operations
          if ("Operation".equals(((RwiPropertyMap) theMember).getProperty("$shapeType"))
              && ((RwiPropertyMap) theMember).hasProperty("$ejbBusinessMethodExposed"))
            myManager.createMethodControlElement(theMember, beanType);
          // traverse environment properties
          if ("Attribute".equals(((RwiPropertyMap) theMember).getProperty("$shapeType"))
              && ((RwiPropertyMap) theMember).hasProperty("ENV-REF"))
            myManager.createEnvPropertyElement(theMember, beanType);
        }

        // take care for the bean's dependencies
        myManager.createDependencyElement(currElem, beanType);
      }
    }
  }
}
