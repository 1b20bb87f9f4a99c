package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.uml.UMLInterface;
import com.cyrenia.openapi.uml.UMLOperation;
import com.cyrenia.openapi.uml.UMLParameter;
import com.cyrenia.openapi.uml.UMLType;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLParameterEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStringEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLTypeEnumeration;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Concrete implementation of <code>UMLOperation</code>.
 */
public class Operation extends Member implements UMLOperation {

  // Cache
  public String returnTypeExpression = null;

  //--------------------------------------------------------------------------
  //                                 Constructor
  //--------------------------------------------------------------------------

  /**
   * Default public constructor.
   *
   * @param reflexionElement RSF element for which this java element is to be created.
   */
  public Operation(Object reflexionElement) {
    super(reflexionElement);
  }

  //--------------------------------------------------------------------------
  //                               Visitor handling
  //--------------------------------------------------------------------------

  /**
   * Accepts the visitor <var>visitor</var> by this model element as per Visitor pattern.
   *
   * @param visitor Visitor to be accepted.
   */
  public void accept(UMLVisitor visitor) {
    visitor.visitOperation(this);
  }

  //--------------------------------------------------------------------------
  //                                   Functionalities
  //--------------------------------------------------------------------------

  /**
   * Gets the body of this operation.
   *
   * @return the body of this operation.
   */
  public UMLStringEnumeration getBody() {
    RwiPropertyMap map = getRwiMember();
    String v = map.getProperty("$body");
    // A missing body becomes "" and is returned as a single element. After that, nextElement
    // returns null.
    if (v == null) {
      v = "" ;
    }
    final String body = v ;
    return new UMLStringEnumerationImpl(new Enumeration() {
        private String text = body;
        private boolean pending = true;

        public boolean hasMoreElements() {
          return pending;
        }

        public Object nextElement() {
          if (pending){
            pending = false;
            return text;
          } else {
            return null;
          }
        }

      });
  }

  /**
   * Gets the kind of operation (not yet supported for RWI stream).
   *
   * @return the kind of operation.
   */
  public String getConcurrency() {
    return "";
  }


  /**
   * Gets the modifiers used by the operation.
   *
   * @return the modifiers used by the operation.
   */
  public String getModifiers() {
    String str = super.getModifiers();
    // The abstract modifier is left out for interface members, where it is implicit. Checking this
    // needs the containing classifier.
    if (isAbstract() && !(getContainingClassifier() instanceof UMLInterface)) {
      str += ABSTRACT;
    }
    if(isNative()) {
      str += NATIVE;
    }
    return str.trim();
  }

  /**
   * Gets the parameter list.
   *
   * @return the parameter list.
   */
  public String getParameterList() {
    String str = "";
    UMLParameterEnumeration ope = parameters();
    while (ope.hasMoreElements()) {
      UMLParameter param = ope.nextUMLParameter();
      str += param.getTypeExpression();
      str += " ";
      str += param.getName();
      // This assumes every parameter's initial value is non-null; a null value would throw here.
      if (param.getInitialValue().length() != 0) {
        str += " = " + param.getInitialValue();
      }
      // A comma goes only between parameters. For example, "int a = 1, String b" gives two
      // entries; with no parameters the result is "".
      if (ope.hasMoreElements()) {
        str += ", ";
      }
    }
    return str;
  }

  /**
   * Gets the operation in qualified form.
   *
   * @return the operation in qualified form.
   */
  public String getQualifiedName() {
    // Form "Container#name(type, type)". Only parameter types are included, so overloads can be
    // told apart, for example "pkg.A#run(int, String)".
    final StringBuffer buff = new StringBuffer();
    buff.append(getContainingClassifier().getQualifiedName());
    buff.append("#").append(this.getName());
    final StringBuffer sb = new StringBuffer();
    final UMLParameterEnumeration ope = this.parameters();
    while (ope.hasMoreElements()) {
      final UMLParameter param = ope.nextUMLParameter();
      sb.append(param.getTypeExpression());
      if (ope.hasMoreElements()) {
        sb.append(", ");
      }
    }
    buff.append("(").append(sb.toString()).append(")");
    return buff.toString();
  }

  /**
   * Gets the return type of the operation.
   *
   * @return the <code>UMLType</code> object representing the return type of the operation.
   */
  public UMLType getType() {
    String uri = null;
    RwiPropertyMap rwi = getRwiMember();
    if (rwi != null)
      uri = rwi.getProperty("$returnTypeReferencedElement");
    return new TypeReference(getTypeExpression(), uri);
  }

  /**
   * Gets the type qualified name of the operation's return type.
   *
   * @return the qualified name of the operation's return type.
   */
  public String getTypeExpression() {
    // A missing "$returnType" is cached as "" and is not read again.
    if (returnTypeExpression == null) {
      RwiPropertyMap map = getRwiMember();
      returnTypeExpression = map.getProperty("$returnType");
      returnTypeExpression = (returnTypeExpression == null ? "" : returnTypeExpression);
    }
    return returnTypeExpression;
  }


  /**
   * Checks if the operation is abstract.
   *
   * @return true if the operation is abstract.
   */
  public boolean isAbstract(){
    if ( getRwiMember() != null ) {
      return getRwiMember().hasProperty("$abstract");
    }
    return false;
  }

  /**
   * Checks if this model element is an attribute.
   *
   * @return true if this model element is an attribute, false otherwise.
   */
  public boolean isAttribute(){
    return false;
  }

  /**
   * Checks if the operation is a constructor.
   *
   * @return true if the operation is a constructor.
   */
  public boolean isConstructor(){
    if (getRwiMember() != null )
      return getRwiMember().hasProperty("$constructor");
    else  {
      Diagnostic.trace("UML", "UMLOperationImpl.isConstructor(): getRwiMember() returns null");
      return false;
    }
  }

  /**
   * Checks if the operation is a destructor.
   *
   * @return true if the operation is a destructor.
   */
  public boolean isDestructor(){
    if (getRwiMember() != null)
      return getRwiMember().hasProperty("$destructor");
    else {
      // The trace text names isConstructor although it is logged from isDestructor.
      Diagnostic.trace("UML", "UMLOperationImpl.isConstructor(): getRwiMember() returns null");
      return false;
    }
  }

  /**
   * Checks if the operation is inline.
   *
   * @return true if the operation is inline.
   */
  public boolean isInline(){
    if (getRwiMember() != null)
      return getRwiMember().hasProperty("$inline");
    return false;
  }

  /**
   * Checks if the operation is native: JNI, CORBA.
   *
   * @return true if the operation is native.
   */
  public boolean isNative(){
    if (getRwiMember() != null)
      return getRwiMember().hasProperty("$native");
    return false;
  }

  /**
   * Checks if this model element is an operation.
   *
   * @return true if this model element is an operation, false otherwise.
   */
  public boolean isOperation(){
    return true;
  }

  /**
   * Checks if the operation is virtual: C++.
   *
   * @return true if the operation is virtual.
   */
  public boolean isVirtual(){
    return false;
  }

  /**
   * Gets an enumeration of <code>UMLParameterEnumeration</code> objects.
   *
   * @return an enumeration of <code>UMLParameterEnumeration</code> objects.
   */
  public UMLParameterEnumeration parameters(){
    Vector v = new Vector();
    RwiPropertyMap rwiMap = getRwiMember();
    // A new model object is built from the "$parameter" subproperties on every call, in stored
    // order; any subproperty may be null.
    RwiPropertyEnumeration en = rwiMap.properties("$parameter");
    while (en.hasMoreElements()) {
      RwiPropertyMap sub = en.nextRwiProperty().getSubproperties();
      String type = sub.getProperty("$type");
      String name = sub.getProperty("$name");
      String initialValue = sub.getProperty("$initialValue");
      String referencedElement = sub.getProperty("$typeReferencedElement");
      ParameterModel pm = new ParameterModel(type,name,initialValue,referencedElement);
      v.addElement(pm);
    }
    return new ParameterEnumeration(v.elements());
  }

  /**
   * Gets the enumeration of <code>UMLTypeEnumeration</code> objects.
   *
   * @return the enumeration of <code>UMLTypeEnumeration</code> objects.
   */
  public UMLTypeEnumeration thrownExceptions() {
    Vector v = new Vector();
    RwiPropertyMap rwiMap = getRwiMember();
    // Exceptions are collected by name and referenced element from the "$throw" subproperties; no
    // lookup resolves them.
    RwiPropertyEnumeration en = rwiMap.properties("$throw");
    while (en.hasMoreElements()) {
      RwiPropertyMap sub = en.nextRwiProperty().getSubproperties();
      String name = sub.getProperty("$name");
      String referencedElement = sub.getProperty("$referencedElement");
      TypeReference type = new TypeReference(name,referencedElement);
      v.addElement(type);
    }
    return new TypeEnumeration(v.elements());
  }


  /**
   * Returns the long string.
   *
   * @return the long string
   */
  public String toLongString(){
    return getQualifiedName();
  }

} // Operation
