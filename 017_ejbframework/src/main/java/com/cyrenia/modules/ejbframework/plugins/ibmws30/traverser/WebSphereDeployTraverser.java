package com.cyrenia.modules.ejbframework.plugins.ibmws30.traverser;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.util.EntityBeanFilter;
import com.cyrenia.modules.ejbframework.traverser.util.SessionBeanFilter;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;
import com.cyrenia.together.util.message.Informator;

import java.util.Vector;

/**
 *	Traverser for the WebSphere deployment descriptor
 *	implements Traverser from the EJB framework
 */
public class WebSphereDeployTraverser implements Traverser {
  /**
   *	Interface manager for XML elements
   */
  private WebSphereDeployManager myManager;
  /**
   *	Informator object
   */
  private Informator myInformator;

  /**
   *	Constructor
   *	@param aManager the WebSphere manager
   *	@param anInformator informator for errors and information messages
   */
  public WebSphereDeployTraverser(WebSphereDeployManager aManager, Informator anInformator) {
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
    Vector allElements = theScanner.getElements();

    // filters for entity and session beans
    ScannerFilter entityFilter = new EntityBeanFilter();
    ScannerFilter sessionFilter = new SessionBeanFilter();

    for (int i=0; i < allElements.size(); i++) {
      // take the next Together element
      RwiElement currElem = (RwiElement) allElements.elementAt(i);
      // Elements that are neither entity nor session beans produce no output.
      if (entityFilter.accepts(currElem) || sessionFilter.accepts(currElem)) {

        // Each bean gets its own ejb element directly under the container node returned by
        // createRoot. All of the bean's settings hang off that element.
        TraverserNode ejbJar = myManager.createEjbJar(currElem, root);
        // The children are appended in call order, so reordering these calls changes the element
        // order in the generated file.
        myManager.createJarFileElement(currElem, ejbJar);
        myManager.createJNDIName(currElem, ejbJar);

        // Entity beans get persistence settings as well: key check, exclusive access, data source,
        // credentials and pool sizes. Session beans stop after the jar file and home name.
        if (entityFilter.accepts(currElem)) {
          // for entity beans only
          myManager.createPrimKeyCheckElement(currElem, ejbJar);
          myManager.createDBExclusiveAccess(currElem, ejbJar);
          myManager.createDataSourceElement(ejbJar);
          myManager.createUserIDElement(ejbJar);
          myManager.createPasswordElement(ejbJar);
          myManager.createPoolSizeElements(currElem, ejbJar);
        }
      }
    }
  }
}
