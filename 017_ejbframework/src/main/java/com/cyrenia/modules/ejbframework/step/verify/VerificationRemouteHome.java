/*
 * Reports EJBs in the active diagram that lack a home or remote interface, and entity beans that
 * lack a primary key class. execute scans with the any-EJB filter and looks up each bean's EjbSet
 * entries by the EJBHome, EJBObject and Serializable keys. Each missing part prints an error and
 * sets the flag. finishVerification runs once after the loop.
 */
package com.cyrenia.modules.ejbframework.step.verify;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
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
 * Checks that each EJB has a Home Class and a Remote Class, and entity beans also a Primary Key Class.
 */
public class VerificationRemouteHome extends VerificationStep {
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
        // The set is built with the EntityBean role string for every bean scanned, session beans
        // included.
        EjbSet ejbSet = EjbSet.getByComponent(cmp, "javax.ejb.EntityBean");

        RwiNode homeClass = ejbSet.getRwiNode("javax.ejb.EJBHome");
        RwiNode remoteClass = ejbSet.getRwiNode("javax.ejb.EJBObject");
        RwiNode pkClass = ejbSet.getRwiNode("java.io.Serializable");

        // The home and remote checks are separate, so one bean can get both errors.
        if (homeClass == null) {
          ourInformator.printError("Unable to find Home Class for "+((RwiPropertyMap)cmp).getProperty("$name")+" EJB");
          setErrorFlag();
        }
        if (remoteClass == null) {
          ourInformator.printError("Unable to find Remote Class for "+((RwiPropertyMap)cmp).getProperty("$name")+" EJB");
          setErrorFlag();
        }
        // The role comes from EjbUtil.ejbRole applied to the class the set holds under the
        // SessionBean key. It is computed for every bean, even when a key class is present.
        boolean tmp = EjbUtil.ejbRole(ejbSet.getSciClass("javax.ejb.SessionBean")).equals("javax.ejb.EntityBean");
        // A missing key class counts only when that role is EntityBean, so session beans without
        // one pass.
        if  (pkClass == null && tmp) {
          ourInformator.printError("Unable to find PK Class for "+((RwiPropertyMap)cmp).getProperty("$name")+" EJB");
          setErrorFlag();
        }
      }
    }
    finishVerification();
  }
}
