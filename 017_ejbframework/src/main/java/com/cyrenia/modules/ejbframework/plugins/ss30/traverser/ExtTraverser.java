/*
 * Builds the extensions tree for every entity or session bean the scanner returns. It asks the
 * manager for the root and for an empty bean list. Each element that either filter accepts is
 * added to that list. Only after the loop does createXMLExtensions attach the filled list under
 * the root.
 */
package com.cyrenia.modules.ejbframework.plugins.ss30.traverser;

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

public class ExtTraverser implements Traverser {

  private ExtensionsManager myManager;

  private Informator myInformator = null;

  public ExtTraverser(ExtensionsManager mgr, Informator informator) {
    myManager = mgr;
    myInformator = informator;
  }

  public void doTraverse(ProjectScanner scanner)
      throws StepException{
    TraverserNode root = myManager.createRoot();
    TraverserNode beanList = myManager.createBeanList();
    Vector allElements = scanner.getElements();
    ScannerFilter entityFilter = new EntityBeanFilter();
    ScannerFilter sessionFilter = new SessionBeanFilter();
    for (int i=0; i< allElements.size(); i++){
      RwiElement node = (RwiElement) allElements.elementAt(i);
      // An element accepted by both filters is still added only once, because || skips the second
      // test.
      if (entityFilter.accepts(node) || sessionFilter.accepts(node))
        myManager.addBean(node, beanList);
    }
    myManager.createXMLExtensions(root, beanList);
  }
}
