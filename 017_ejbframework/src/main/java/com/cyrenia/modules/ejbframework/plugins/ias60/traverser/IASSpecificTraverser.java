package com.cyrenia.modules.ejbframework.plugins.ias60.traverser;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.util.EntityBeanFilter;
import com.cyrenia.modules.ejbframework.traverser.util.SessionBeanFilter;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.modules.ejbframework.utils.ExecuteException;
import com.cyrenia.modules.ejbframework.utils.Executor;
import com.cyrenia.modules.ejbframework.utils.OutputHandler;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;
import com.cyrenia.together.util.message.Informator;

import java.util.Vector;

/**
 * Traverser for the iAS 6.0 specific EJB descriptor. Every entity and session bean gets a GUID
 * from the server's GUID generator (the command given with -guid), which prints it on its
 * standard output.
 */
public class IASSpecificTraverser implements Traverser {
  private IASSpecificManager myManager;
  private Informator myInformator;
  private String myGuidGenerator;

  public IASSpecificTraverser(IASSpecificManager mgr, Informator informator, String guidGenerator) {
    myManager = mgr;
    myInformator = informator;
    myGuidGenerator = guidGenerator;
  }

  public void doTraverse(ProjectScanner scanner) throws StepException {
    TraverserNode beans = myManager.createEnterpriseBeans();
    ScannerFilter entityFilter = new EntityBeanFilter();
    ScannerFilter sessionFilter = new SessionBeanFilter();
    Vector allElements = scanner.getElements();
    for (int i = 0; i < allElements.size(); i++) {
      RwiElement elem = (RwiElement) allElements.elementAt(i);
      if (entityFilter.accepts(elem) || sessionFilter.accepts(elem)) {
        myManager.createBean(elem, generateGuid(), beans);
      }
    }
  }

  /**
   * Runs the GUID generator and returns the first line it prints (after Executor's own echo of
   * the command line, which comes first).
   */
  private String generateGuid() throws StepException {
    final StringBuffer guid = new StringBuffer();
    final boolean[] echoed = new boolean[1];
    OutputHandler handler = new OutputHandler() {
      public void appendOut(String message) {
        if (!echoed[0]) {
          echoed[0] = true;
        } else if (guid.length() == 0 && message.trim().length() > 0) {
          guid.append(message.trim());
        }
      }

      public void appendErr(String message) {
        myInformator.printError(message);
      }
    };
    try {
      Executor.execute(myGuidGenerator, null, handler);
    } catch (ExecuteException e) {
      throw new StepException("Unable to run GUID generator " + myGuidGenerator + ": " + e.getMessage());
    }
    if (guid.length() == 0) {
      throw new StepException("GUID generator " + myGuidGenerator + " printed no GUID");
    }
    return guid.toString();
  }
}
