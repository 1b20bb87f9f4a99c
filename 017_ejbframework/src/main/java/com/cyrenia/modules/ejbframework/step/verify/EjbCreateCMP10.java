/*
 * Warns about each ejbCreate of a CMP entity bean in the active diagram that returns the bean's
 * primary key type. execute runs the base setup, scans the diagram with the CMP filter, and passes
 * each bean to processEjb. It then calls finishVerification, which throws only if a warning set
 * the error flag and StopIfError is on. processEjb finds the key class in the bean's EjbSet and
 * compares each ejbCreate return type against it.
 */
package com.cyrenia.modules.ejbframework.step.verify;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.util.CMPBeanFilter;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;

import java.util.Properties;
import java.util.Vector;

/**
 * Processes CMP EJBs and verify "ejbCreate" methods contract for EJB1.0.
 * Return parameter from method with name "ejbCreate" for EntityBean should be void,
 * so returning the Primary Key class is reported.
 */
public class EjbCreateCMP10 extends VerificationStep {
  public void execute(Properties props) throws StepException {
    // This must come first: it sets ourInformator and the StopIfError setting that later steps
    // depend on.
    super.execute(props);

    IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
    if (activeDiagram != null) {
      RwiDiagram currentDiagram = activeDiagram.getRwiDiagram();
      ScannerFilter cmpEJBFilter = new CMPBeanFilter();
      ProjectScanner scanner = new ProjectScanner(cmpEJBFilter);
      scanner.setDiagram(currentDiagram);
      Vector ejbs = scanner.getElements();

      for (int i=0;i<ejbs.size();i++) {
        RwiNode cmp = (RwiNode)ejbs.elementAt(i);
        processEjb(cmp);
      }
    }
    // This is reached even when there is no active diagram; nothing was flagged then, so no
    // exception follows.
    finishVerification();
  }

  protected void processEjb(RwiNode cmp) {
    EjbSet ejbSet = EjbSet.getByComponent(cmp, "javax.ejb.EntityBean");
    // The key class is taken from the EjbSet entry registered under java.io.Serializable.
    RwiNode pknode = ejbSet.getRwiNode("java.io.Serializable");
    SciClass sciPK = null;
    if (pknode != null) {
      sciPK = (SciClass)((RwiElement)pknode).getCodeElement();
      RwiMemberEnumeration members = cmp.members();
      while(members.hasMoreElements()) {
        RwiMember nextMember = members.nextRwiMember();
        // Members other than Operation shapes are skipped, and every operation named exactly
        // ejbCreate is checked.
        if ("Operation".equals( ((RwiPropertyMap)nextMember).getProperty("$shapeType")) ) {
          String memberName = ((RwiPropertyMap)nextMember).getProperty("$name");
          if ("ejbCreate".equals(memberName)) {
            SciOperation sciEjbCreate = (SciOperation)((RwiElement)nextMember).getCodeElement();
            SciType sciType = ((SciFunction)sciEjbCreate).getReturnType();
            // The key's simple name is compared with the return type's text. With key class
            // AccountPK, a return written as AccountPK is flagged, while com.a.AccountPK or any
            // other type goes to the OK branch.
            if (sciPK.getName().equals(((SciObject)sciType).getText())) {
              ourInformator.printWarning("CMP EJB "+((RwiPropertyMap)cmp).getProperty("$name")+
                        " has method\n\t'" + ((SciElement)sciEjbCreate).getDeclarationText() + "'\n"+
                        "\tBy EJB1.0 Specification it should return void: '"+
                        ((SciElement)sciPK).getQualifiedName()+"'");
              setErrorFlag();
            } else {
              // Any return type whose text does not equal the key's simple name is reported as OK,
              // including void.
              ourInformator.printInformation("CMP EJB "+((RwiPropertyMap)cmp).getProperty("$name")+
                                               ": method\n\t'" + ((SciElement)sciEjbCreate).getDeclarationText() + "'" +
                                               " - " + "OK");
            }
          }
        }
      }
    } else {
      // A bean without a key class gets a warning, but the error flag stays unset.
      ourInformator.printWarning("Unable to find PK type for CMP EJB "+((RwiPropertyMap)cmp).getProperty("$name")+ ". Verification failed");
    }
  }
}
