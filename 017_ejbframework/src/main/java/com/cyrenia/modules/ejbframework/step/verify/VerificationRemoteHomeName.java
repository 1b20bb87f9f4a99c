/*
 * Reports EJBs whose home or remote interface has the same name as the package that contains it.
 * execute scans the active diagram with the any-EJB filter and resolves each bean's EjbSet. It
 * compares each interface's name with its containing package's name, printing an error and setting
 * the flag on a match. finishVerification then throws only if a match was found and StopIfError is
 * on.
 */
package com.cyrenia.modules.ejbframework.step.verify;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.util.AnyEJBFilter;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;

import java.util.Properties;
import java.util.Vector;

/**
 * Checks that the Home and Remote interfaces of an EJB do not have the same name
 * as the package containing them.
 */
public class VerificationRemoteHomeName extends VerificationStep {
  public void execute(Properties props) throws StepException {
    super.execute( props );
    IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
    if (activeDiagram != null) {
      RwiDiagram currentDiagram = activeDiagram.getRwiDiagram();
      ScannerFilter anyEJBFilter = new AnyEJBFilter();
      ProjectScanner scanner = new ProjectScanner(anyEJBFilter);
      scanner.setDiagram(currentDiagram);
      Vector ejbs = scanner.getElements();
      for (int i=0;i<ejbs.size();i++) {
        RwiNode cmp = (RwiNode)ejbs.elementAt( i );
        // Every EJB found, of any kind, is grouped with the EntityBean role string.
        EjbSet ejbSet = EjbSet.getByComponent(cmp, "javax.ejb.EntityBean");
        // Home and remote interfaces are the set's entries registered under EJBHome and EJBObject.
        RwiNode homeClass = ejbSet.getRwiNode("javax.ejb.EJBHome");
        RwiNode remoteClass = ejbSet.getRwiNode("javax.ejb.EJBObject");
        RwiNode pkClass = ejbSet.getRwiNode("java.io.Serializable");
        // A null home is skipped, so a missing interface is not reported by this step. The
        // comparison uses the simple package name, so a package named account and a home named
        // account match.
        if(homeClass !=null && ((RwiPropertyMap)((RwiContainer)homeClass).getContainingPackage()).getProperty("$name").equals((((RwiPropertyMap)homeClass).getProperty("$name")))) {
            // The message does not name the bean, so several offenders print identical lines.
            ourInformator.printError("Home interface cannot have the same name as container package");
            setErrorFlag();
        }
        // The remote check is independent of the home check, so one bean can produce two errors.
        if(remoteClass !=null && ((RwiPropertyMap)((RwiContainer)remoteClass).getContainingPackage()).getProperty("$name").equals((((RwiPropertyMap)remoteClass).getProperty("$name")))) {
            ourInformator.printError("Remote interface cannot have the same name as container package"); 
            setErrorFlag();
        }
      }
    }
    finishVerification();
  }
}
