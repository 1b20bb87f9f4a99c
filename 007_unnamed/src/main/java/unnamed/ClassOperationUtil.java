/*
 * Connects RWI diagram nodes to the SCI code model for operations written as text specs. Each
 * entry point unwraps the RWI node to its SciClass through getCodeElement and wraps the spec in an
 * OperationDescriptor, which builds a SciOperation on demand. The class is then asked whether it
 * can take that operation, told to paste it, or searched for a matching existing operation. Lookup
 * tries findOperationBySignature on the class's own operations first and falls back to the scored
 * findBestOperation over allMembers. Any hit is mapped back to RWI through its unique name.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.Enumeration;

public class ClassOperationUtil {

  
  /**
   * Checks weather the operation can be pasted in the RWI class.
   *
   * @param rwiClass a rwi class node or element
   * @param operationSpec a string representation of the operation
   * @return true if operation can be pasted, false otherwise
   */
  public static boolean canPasteOperation(RwiNode rwiClass, String operationSpec) {
    // The casts throw ClassCastException if the node is not an RwiElement or its code element is
    // not a SciClass; only a null code element is turned into a false result.
    SciClass sciClass = (SciClass)((RwiElement)rwiClass).getCodeElement();
    if (sciClass == null)
      return false;
    // getOperation builds the operation from the spec once; it is null when any part of the spec
    // is refused by the model.
    SciOperation operation = new OperationDescriptor(operationSpec, sciClass).getOperation();
    // Uses the same arguments as the paste in pasteOperation, so this check answers for exactly
    // that paste.
    return ((SciContainer)sciClass).canPaste(operation, null, true);
  }


  /**
   * Pastes new operation to the RWI class.
   *
   * @param rwiClass a rwi class node or element
   * @param operationSpec a string representation of the operation
   * @return the operation or null if the paste operaion could not be performed
   */
  public static SciOperation pasteOperation(RwiNode rwiClass, String operationSpec) {
    SciClass sciClass = (SciClass)((RwiElement)rwiClass).getCodeElement();
    if (sciClass == null)
      return null;
    SciOperation operation = new OperationDescriptor(operationSpec, sciClass).getOperation();
    return (SciOperation)((SciContainer) sciClass).paste(operation, null, true);
  }


  /**
   * Resolves the class by name in the active project's default language, then finds the RWI node
   * with the same unique name; null if the SCI model has no such class.
   */
  public static RwiNode findClassNode(String className) {
    SciElement sci = SciModelAccess.getModel().findClass(getDefaultLanguage2(), className);
    if (sci == null)
      return null;
    return (RwiNode)RwiModelAccess.getModel().findElement(sci.getUniqueName());
  }


  /**
   * Returns null when the node has no class, the spec cannot be built into an operation, or
   * neither search finds a match.
   */
  public static RwiMember findMember(RwiNode rwiClass, String operationSpec) {
    SciClass sciClass = (SciClass)((RwiElement)rwiClass).getCodeElement();
    if (sciClass == null)
      return null;
    OperationDescriptor od = new OperationDescriptor(operationSpec, sciClass);
    if (od.getOperation() == null)
      return null;
    // An exact signature or name match among the class's own operations is preferred; the scored
    // search only runs when neither exists there.
    SciOperation m = findOperationBySignature(sciClass, od);
    if (m == null)
      m = findBestOperation(sciClass, od);
    if (m == null)
      return null;
    return (RwiMember)RwiModelAccess.getModel().findElement(m.getUniqueName());
  }


  /**
   * Scores each operation from allMembers: 1 for the same name, plus 2 for an equal signature,
   * plus 1 for an equal return type unless it is a constructor or destructor. For the spec
   * "foo(a:int):int", a member foo(int) returning void scores 3. Operations with another name
   * score 0 and are never picked, and ties keep the first one found because the test is strictly
   * greater.
   */
  public static SciOperation findBestOperation(SciClass sciClass, OperationDescriptor className_operationName_parameters_resultType) {
    String siName = className_operationName_parameters_resultType.getName2();
    SciOperation siOperation = className_operationName_parameters_resultType.getOperation();
    String siReturnType = null;
    // A null return type on the built operation leaves siReturnType null, so no candidate earns
    // the return-type point.
    SciType rt = ((SciFunction)siOperation).getReturnType();
    if (rt != null)
      siReturnType = rt.getCanonicalText();
    String siSignature = siOperation.getSignature();

    int bestScore = 0;
    SciOperation bestOperation = null;
    Enumeration e = SciUtil.allMembers(sciClass, true);
    while (e.hasMoreElements()) {
      SciMember m = (SciMember)e.nextElement();
      if (!(m instanceof SciOperation))
        continue;
      SciOperation operation = (SciOperation)m;

      int score = 0;
      OperationDescriptor operationDescriptor = new OperationDescriptor(operation);

      if (operationDescriptor.getName2().equals(siName)) {
        score = 1;
        if (operation.getSignature().equals(siSignature))
          score += 2;
        // properties 9 and 10 mark constructors and destructors
        if (! operation.hasProperty(9) &&
        ! operation.hasProperty(10) &&
        operation.getReturnType().getCanonicalText().equals(siReturnType))
          score += 1;
      }

      if (score > bestScore){
        bestScore = score;
        bestOperation = operation;
      }
    } //while
    return bestOperation;
  }


  /**
   * Walks only sciClass.operations(). The first equal signature wins at once; otherwise the last
   * operation with the same name is kept, and null is returned if none matches.
   */
  public static SciOperation findOperationBySignature(SciClass sciClass, OperationDescriptor operationDescriptor) {
    String name = operationDescriptor.getName2();
    String signature = operationDescriptor.getOperation().getSignature();

    SciOperation bestOperation = null;
    SciOperationEnumeration e = sciClass.operations();
    while (e.hasMoreElements()) {
      SciOperation op = e.nextSciOperation();

      if (op.getSignature().equals(signature)) {
        bestOperation = op;
        break;
      }
      if (new OperationDescriptor(op).getName2().equals(name))
        bestOperation = op;
    }
    return bestOperation;
  }


  /**
   * Reached through the IDE's active project, so a project must be open.
   */
  public static String getDefaultLanguage2() {
    return IdeAccess.getIdeManager().getProjectManager().getActiveProject().getDefaultLanguage();
  }
}
