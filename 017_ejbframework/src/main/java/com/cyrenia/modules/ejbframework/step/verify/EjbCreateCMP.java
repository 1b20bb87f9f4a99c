/*
 * Checks that each ejbCreate operation of every CMP entity bean in the active diagram returns the
 * bean's primary key type. execute first runs the base step setup, which provides the informator
 * and the stop-on-error setting. It then scans the diagram with the CMP filter and passes each
 * bean node to processEjb. Last, finishVerification may throw if any check set the error flag.
 * processEjb finds the primary key class in the bean's EjbSet, walks the bean's members, and
 * reports each ejbCreate as OK or as a warning.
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
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;

import java.util.Properties;
import java.util.Vector;

/**
 * Processes CMP EJBs and verify "ejbCreate" methods contract for EJB1.1.
 * Return parameter from method with name "ejbCreate" for EntityBean should be Primary Key class
 */
public class EjbCreateCMP extends VerificationStep {
  public void execute(Properties props) throws StepException {
    // This must run first, because it sets ourInformator and the stop flag that processEjb and
    // finishVerification use.
    super.execute(props);

    IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
    // With no active diagram nothing is scanned, but finishVerification still runs; no flag is
    // set, so it returns without throwing.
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
    // This runs after every bean is processed, so all warnings are printed before a possible
    // StepException.
    finishVerification();
  }

  protected void processEjb(RwiNode cmp) {
    EjbSet ejbSet = EjbSet.getByComponent(cmp, "javax.ejb.EntityBean");
    // The primary key class is the node the EjbSet holds under java.io.Serializable.
    RwiNode pknode = ejbSet.getRwiNode("java.io.Serializable");
    SciClass sciPK = null;
    if (pknode != null) {
      sciPK = (SciClass)((RwiElement)pknode).getCodeElement();
      RwiMemberEnumeration members = cmp.members();
      while(members.hasMoreElements()) {
        RwiMember nextMember = members.nextRwiMember();
        // Only Operation shapes are checked, and the name must be exactly ejbCreate, so every
        // overload with that name is checked on its own.
        if ("Operation".equals( ((RwiPropertyMap)nextMember).getProperty("$shapeType")) ) {
          String memberName = ((RwiPropertyMap)nextMember).getProperty("$name");
          if ("ejbCreate".equals(memberName)) {
            SciOperation sciEjbCreate = (SciOperation)((RwiElement)nextMember).getCodeElement();
            SciType sciType = ((SciFunction)sciEjbCreate).getReturnType();
            // The return type is compared by its source text, so a void ejbCreate is flagged no
            // matter what the key class is.
            if ("void".equals(((SciObject)sciType).getText())) {
              ourInformator.printWarning("CMP EJB "+((RwiPropertyMap)cmp).getProperty("$name")+
                        " has method\n\t'" + ((SciElement)sciEjbCreate).getDeclarationText() + "'\n"+
                        "\tBy EJB1.1 Specification it should return Primary Key type: '"+
                        ((SciElement)sciPK).getQualifiedName()+"'");
              setErrorFlag();
            } else {
              // A non-void return type is cast to a reference and resolved. It passes only when
              // its qualified name matches the key's, for example com.a.AccountPK against
              // com.a.AccountPK.
              SciElement referencedElem = ((SciReference)sciType).getReferencedElement();
              if ((referencedElem != null) && (referencedElem.getQualifiedName().equals(((SciElement)sciPK).getQualifiedName()))) {
                ourInformator.printInformation("CMP EJB "+((RwiPropertyMap)cmp).getProperty("$name")+
                                               ": method\n\t'" + ((SciElement)sciEjbCreate).getDeclarationText() + "'" +
                                               " - " + "OK");
              } else {
               // Both an unresolved reference and a resolved type that differs from the key end
               // here, and both get the same "not resolved" text.
               ourInformator.printWarning("CMP EJB "+((RwiPropertyMap)cmp).getProperty("$name")+ " method\n\t'"
                         + ((SciElement)sciEjbCreate).getDeclarationText() + "'\n"+
                           "\tUnable to verify return type '"+((SciObject)sciType).getText()+"'"+
                           "- referenced object is not resolved,"+
                           " should be '" + ((SciElement)sciPK).getQualifiedName() + "'");
                  setErrorFlag();
              }
            }
          }
        }
      }
    } else {
      // A missing key class only prints a warning and sets no error flag, so it can never stop
      // deployment.
      ourInformator.printWarning("Unable to find PK type for CMP EJB "+((RwiPropertyMap)cmp).getProperty("$name")+ ". Verification failed");
    }
  }
}
