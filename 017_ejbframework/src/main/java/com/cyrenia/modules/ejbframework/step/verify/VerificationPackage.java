/*
 * Flags every EJB in the active diagram whose class lies in the default package. execute scans
 * with the any-EJB filter and checks each bean's full name. It prints an error and sets the flag
 * for each offender, then lets finishVerification decide whether to throw.
 */
package com.cyrenia.modules.ejbframework.step.verify;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.util.AnyEJBFilter;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;

import java.util.Properties;
import java.util.Vector;

/**
 * Checks that every EJB-Class is placed in a package other than the default one.
 */
public class VerificationPackage extends VerificationStep {
  public void execute(Properties props) throws StepException {
    super.execute(props);
    IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
    if (activeDiagram != null) {
      RwiDiagram currentDiagram = activeDiagram.getRwiDiagram();
      ScannerFilter anyEJBFilter = new AnyEJBFilter();
      ProjectScanner scanner = new ProjectScanner(anyEJBFilter);
      scanner.setDiagram(currentDiagram);
      Vector ejbs = scanner.getElements();
      for (int i=0;i<ejbs.size();i++) {
        RwiNode cmp = (RwiNode)ejbs.elementAt(i);
        // A full name with no dot has no package part. For example, Account is flagged, while
        // com.a.Account passes. indexOf returns -1 when the dot is absent, so <= -1 means the same
        // as == -1.
        if (((RwiPropertyMap)cmp).getProperty("$fullName").indexOf(".") <= -1) {
          ourInformator.printError("Error! Server doesn't work with beans in default package. Bean "+((RwiPropertyMap)cmp).getProperty("$name")+
                                   " must be placed in the package.");
          // Every offending bean is reported; the flag only matters at finishVerification.
          setErrorFlag();
        }
      }
    }
    finishVerification();
  }
}
