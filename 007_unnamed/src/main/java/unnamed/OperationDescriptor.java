/*
 * Converts between a SciOperation and a text spec such as "foo(a:int, String):bool", in either
 * direction. Made from an operation, it computes the signature text on demand; made from a spec,
 * it builds the operation on demand with the model factory for its language. Constructors and
 * destructors appear in text as placeholder names and in the model as properties 9 and 10.
 * parseSpec turns text into an array: return type, name, then type and name pairs.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

import java.util.StringTokenizer;
import java.util.Vector;

public class OperationDescriptor {


  /**
   * parsed means the signature text is available and resolved means the operation is; the lazy
   * getters fill in the other side.
   */
  public boolean parsed, resolved;
  public SciClass containingClass;
  public SciOperation operation;
  public String signature, name, language;

  static public String constructorName = "<constructor>";
  static public String destructorName = "<destructor>";


  public OperationDescriptor(SciOperation operation) {
    this.operation = operation;
    containingClass = operation.getContainingClass();
    resolved = true;
  }


  public OperationDescriptor(String signature, SciClass containingClass) {
    this.signature = signature;
    this.containingClass = containingClass;
    parsed = true;
  }


  /**
   * Parses the descriptor's own signature field and returns null as soon as the model refuses a
   * return type, name, property or parameter.
   */
  public SciOperation buildOperation(String signature) {
    SciFactory factory = SciModelAccess.getModel().getFactory(getLanguage2());
    SciOperation operation = factory.newOperation();
    String sa[] = parseSpec(this.signature);

    int i = 0;
    // An empty return type leaves the factory's default return type in place.
    if (sa[i++].length() > 0) {
      SciType type = ((SciFunction)operation).getReturnType();
      if (! type.canSetText(sa[i-1]))
        return null;
      type.setText(sa[i-1]);
      if (! ((SciFunction)operation).canSetReturnType(type))
        return null;
      ((SciFunction)operation).setReturnType(type);
    }
    String on = sa[i++];

    // property 9 marks a constructor, property 10 a destructor
    if (constructorName.equals(on)) {
      if (! ((SciElement)operation).canSetProperty(9, true))
        return null;
      ((SciElement)operation).setProperty(9, true);
    } else
      if (destructorName.equals(on)) {
        if (! ((SciElement)operation).canSetProperty(10, true))
          return null;
        ((SciElement)operation).setProperty(10, true);
      } else {
        if (! ((SciElement)operation).canSetName(on))
          return null;
        ((SciElement)operation).setName(on);
      }

      // Entries after index 1 always come in type/name pairs, so k+1 is in range; the parameters
      // are pasted in spec order.
      if (sa.length > 2) {
        int j = i;
        SciContainer parameterList = ((SciFunction)operation).getParameterList();
        for (int k = j; k < sa.length; k += 2){
          String t = sa[k];
          String an = sa[k+1];
          SciParameter parameter = factory.newParameter();
          SciType type = ((SciVariable)parameter).getType();
          if (! type.canSetText(t))
            return null;
          type.setText(t);
          if (! ((SciElement)parameter).canSetName(an))
            return null;
          ((SciElement)parameter).setName(an);
          if (! parameterList.canPaste(parameter, null, false))
            return null;
          parameterList.paste(parameter, null, false);
        }
      }
      return operation;
  } //method


  public String getClassName() {
    if (containingClass == null)
      return "";
    return ((SciElement)containingClass).getName();
  }


  /**
   * The key is the class name prefixed with '~', or "~" alone when there is no class.
   */
  public String getClassKey() {
    if (containingClass == null)
      return "~";
    return '~' + ((SciElement)containingClass).getName();
  }


  /**
   * Computed once and cached; the operation's language wins, then the class's, then the project
   * default.
   */
  public String getLanguage2() {
    if (language != null)
      return language;
    if (operation != null)
      language = ((SciObject)operation).getLanguage();
    else if (containingClass != null)
      language = ((SciObject)containingClass).getLanguage();
    else
      language = IdeAccess.getIdeManager().getProjectManager().getActiveProject().getDefaultLanguage();
    return language;
  }


  /**
   * On the operation side, computeSignature already sets name; on the spec side, the name is entry
   * 1 of the parsed spec.
   */
  public String getName2() {
    if (! parsed)
      computeSignature();
    if (name == null)
      name = parseSpec(signature)[1];
    return name;
  }


  /**
   * resolved is set before building, so a null result is cached too and never rebuilt.
   */
  public SciOperation getOperation() {
    if (! resolved) {
      resolved = true;
      operation = buildOperation(signature);
    }
    return operation;
  }


  public String getSignature() {
    if (! parsed)
      computeSignature();
    return signature;
  }


  /**
   * Parameter names are left out: a method foo(int) returning int gives "foo(int):int", and a
   * constructor without a return type gives "<constructor>(int)". Reparsing that text gives
   * generated parameter names.
   */
  public void computeSignature() {
    parsed = true;
    String name = ((SciElement)operation).getName();
    if (((SciElement)operation).hasProperty(9))
      name = constructorName;
    else
      if (((SciElement)operation).hasProperty(10))
        name = destructorName;

    String parms = "";
    SciParameterEnumeration e = ((SciFunction)operation).getParameterList().parameters();
    while (e.hasMoreElements()) {
      SciVariable parameter = e.nextSciParameter();
      String type = ((SciObject)parameter.getType()).getText();
      if (parms.length() > 0)
        parms += ',';
      parms += type;
    }
    String availableSignature = name + '(' + parms + ')';

    SciType rt = ((SciFunction)operation).getReturnType();
    String returnType = rt != null ? ((SciObject)rt).getText() : null;
    if(rt != null)
      availableSignature+= ":"+returnType;

    this.name = name;
    this.signature = availableSignature;
  }


  /**
   * "foo(a:int, String):bool" yields ["bool", "foo", "int", "a", "String", "p0"].
   */
  private String[] parseSpec(String signature) {
    Vector v = new Vector();
    String str = signature.trim();
    int index;
    {
      String t = "";
      index = str.lastIndexOf(':');
      int index2 = str.lastIndexOf(')');
      // Only a colon after the last ')' is taken as the return-type separator, so the colons
      // inside parameters are kept.
      if (index > 0 && index > index2) {
        t = str.substring(index+1).trim();
        str = str.substring(0,index).trim();
      }
      v.addElement(t);
    }
    {
      String n = "";
      index = str.indexOf('(');
      // Text without '(' is taken whole as the name, and no parameters follow.
      if (index < 0) {
        n = str.trim();
        str = "";
      }
      if (index > 0) {
        n = str.substring(0,index).trim();
        str = str.substring(index+1).trim();
      }
      v.addElement(n);
    }
    index = str.lastIndexOf(')');
    if (index >= 0)
      str = str.substring(0,index).trim();
    int an = 0;
    StringTokenizer st = new StringTokenizer(str, ",");
    while (st.hasMoreTokens()) {
      str = st.nextToken().trim();
      index = str.indexOf(':');
      String t = str;
      String n = "";
      if (index >= 0) {
        n = str.substring(0, index);
        t = str.substring(index + 1).trim();
      }
      // Unnamed parameters are numbered p0, p1 and so on, counting only the unnamed ones.
      if (n.length() == 0)
        n = "p" + (an++);
      // Tokens with an empty type are dropped, so "foo()" yields just the return type and the
      // name.
      if (t.length() > 0) {
        v.addElement(t);
        v.addElement(n);
      }
    }
    String sl[] = new String[v.size()];
    v.copyInto(sl);
    return sl;
  }
}
