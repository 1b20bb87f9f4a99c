/*
 * Generates, in the IDE's Java source model, a class that implements a given interface, with a
 * stub body for every operation of that interface. Each stub shows a message dialog naming the
 * method and then returns a default value that fits the return type. The three type-name vectors
 * classify the return type text and pick which return statement the stub gets.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.Vector;

public class ServiceImplementationBuilder {
  private static SciFactory getFactory2() {
    return SciModelAccess.getModel().getFactory("java");
  }

  private static SciGenericFactory getGenericFactory2() {
    return SciModelAccess.getModel().getGenericFactory("java");
  }


  /**
   * Matched against the trimmed return type text; any name not listed, such as String, Integer or
   * an array type, falls through to "return null".
   */
  public static Vector numericTypes = new Vector();
  public static Vector booleanTypes = new Vector();
  public static Vector voidTypes = new Vector();
  static {
    numericTypes.addElement("int");
    numericTypes.addElement("byte");
    numericTypes.addElement("long");
    numericTypes.addElement("short");
    numericTypes.addElement("double");
    numericTypes.addElement("float");
    numericTypes.addElement("char");
    booleanTypes.addElement("boolean");
    voidTypes.addElement("void");
  }

  public ServiceImplementationBuilder() {}

  /**
   * Each interface operation is copied and pasted after the one pasted before it, so the original
   * order is kept; the first paste has a null anchor. The class is named serviceName and
   * implements the interface by its name.
   */
  public static SciClass createServiceClass(SciClass serviceInterface, String serviceName) {
    SciClass serviceImplementation = getFactory2().newClass();
    ((SciElement) serviceImplementation).setName(serviceName);
    serviceImplementation.getImplementsList().setText( ((SciElement) serviceInterface).getName());

    SciOperation prev = null, operation = null;
    String s = null;
    String srcName = null;
    String p = null;
    for (SciOperationEnumeration i = serviceInterface.operations(); i.hasMoreElements(); ) {
      SciOperation oper = (SciOperation) i.nextSciOperation().copy();
      prev = operation;
      operation = (SciOperation) ( (SciContainer)serviceImplementation).paste(oper, prev, true);
      ((SciElement)operation).setProperty(7, false);
      srcName = ((SciReference)((SciFunction)operation).getReturnType()).getReferenceText();
      IdeLocalDiagnostic.trace("return type : " + srcName);
      operation = addStubBody(operation, srcName);
    }
    return serviceImplementation;
  }

  /**
   * For an operation getCount returning "int", the body becomes a newline, the message dialog
   * call, a newline and "return 0;". If building the code block throws, the exception is swallowed
   * and op is returned without the new body.
   */
  private static SciOperation addStubBody(SciOperation op, String retType) {
    String indent = "\n";
    // The leading "\n" separates the statements; each branch below appends exactly one return
    // statement before the block is built.
    StringBuffer m = (new StringBuffer(indent)).append("javax.swing.JOptionPane.showMessageDialog(null, \"method '").append( ((SciElement)op).getName()).append("' invoked in Service implementation\", \"Service Implementation\", javax.swing.JOptionPane.INFORMATION_MESSAGE);");
    if (numericTypes.indexOf(retType.trim()) >= 0) {
      try {
        m.append(indent).append("return 0;\n");
        ((SciFunction)op).setBody(getGenericFactory2().newCodeBlock(m.toString()));
      }
      catch (SciGenericFactoryException e) {
      }
    }
    else if (booleanTypes.indexOf(retType.trim()) >= 0) {
      try {
        m.append(indent).append("return false;\n");
        ((SciFunction)op).setBody(getGenericFactory2().newCodeBlock(m.toString()));
      }
      catch (SciGenericFactoryException e) {
      }
    }
    else if (voidTypes.indexOf(retType.trim()) >= 0) {
      try {
        m.append(indent).append("return;\n");
        ((SciFunction)op).setBody(getGenericFactory2().newCodeBlock(m.toString()));
      }
      catch (SciGenericFactoryException e) {
      }
    }
    else {
      try {
        m.append(indent).append("return null;\n");
        ((SciFunction)op).setBody(getGenericFactory2().newCodeBlock(m.toString()));
      }
      catch (SciGenericFactoryException e) {
      }
    }
    return op;
  }

}
