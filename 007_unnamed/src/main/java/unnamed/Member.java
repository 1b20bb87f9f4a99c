package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiMemberReference;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.uml.UMLClassifier;
import com.cyrenia.openapi.uml.UMLMember;
import com.cyrenia.openapi.uml.UMLType;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLStringEnumeration;

/**
 * Concrete implementation of <code>UMLMember</code>.
 */
public class Member extends LinkedElement implements UMLMember {

  //--------------------------------------------------------------------------
  //                                 Constants
  //--------------------------------------------------------------------------

  public static final String PUBLIC = " public";
  /**
   * Each modifier constant starts with a space so that they can be concatenated directly; callers
   * trim the result to drop the leading space.
   */
  public static final String PROTECTED = " protected";
  public static final String PRIVATE = " private";
  public static final String STATIC = " static";
  public static final String FINAL = " final";
  public static final String ABSTRACT = " abstract";
  public static final String NATIVE = " native";
  public static final String TRANSIENT = " transient";
  public static final String VOLATILE = " volatile";

  //--------------------------------------------------------------------------
  //                                 Constructor
  //--------------------------------------------------------------------------

  /**
   * Default public constructor.
   *
   * @param reflexionElement RSF element for which this java element is to be
   * created.
   */
  public Member(Object reflexionElement) {
    super(reflexionElement);
  }

  //--------------------------------------------------------------------------
  //                               Visitor handling
  //--------------------------------------------------------------------------

  /**
   * Accept the visitor <var>visitor</var> by this model element as per
   * Visitor pattern.
   *
   * @param visitor Visitor to be accepted.
   */
  public void accept(UMLVisitor visitor) {
    visitor.visitMember(this);
  }

  //--------------------------------------------------------------------------
  //                                   Functionalities
  //--------------------------------------------------------------------------

  /**
   * Creates a <code>UMLMember</code> based on the specified member reference or member.
   *
   * @param rm specified member reference or member.
   * @return the <code>UMLMember</code> created.
   */
  public static Member create(Object rm) {
    // Factory that picks the subclass from the "$shapeType" property. An empty value, or a
    // reference whose member cannot be resolved, falls back to a plain Member.
    String val = "";
    if (rm instanceof com.cyrenia.openapi.rwi.RwiMember) {
      val = ((RwiMember)rm).getProperty("$shapeType");
    } else 	if (rm instanceof RwiMemberReference) {
      // A reference may point to a member that no longer resolves; a plain Member wraps the
      // reference in that case.
      RwiMember rwiMember = ((RwiMemberReference)rm).getMember();
      if (rwiMember == null) {
        return new Member(rm);
      }
      val = rwiMember.getProperty("$shapeType");
    }
    // If rm is neither kind, val stays "" and a plain Member is built. A null property value also
    // gives a plain Member.
    if (val == null || val.length() == 0) {
      return new Member(rm);
    }
    if (val.equals("Attribute")) {
      return new Attribute(rm);
    }
    if (val.equals("Operation")) {
      return new Operation(rm);
    }
    if (val.equals("erAttribute")) {
      return new ERAttribute(rm);
    }
    // An unrecognised shape type still gets a Member, but a trace is logged.
    Diagnostic.trace("UML", "Directly instantiating UMLMemberImpl!");
    return new Member(rm);
  }

  /**
   * Gets members declaration strings.
   *
   * @return the declaration strings.
   */
  public UMLStringEnumeration declarationStrings() {
    RwiPropertyMap map = getRwiMember();
    String text = map.getProperty("$text");
    // The whole "$text" is returned as one element, not split into lines.
    return new UMLStringEnumerationImpl(new TextEnumeration(this, text));
  }

  /**
   * Gets the class containing this member.
   *
   * @return the class containing this member.
   */
  public UMLClassifier getContainingClassifier() {
    Object container;
    // The reference path is preferred when there is one; otherwise the container comes from the
    // member itself.
    if (this.getRwiMemberReference() != null) {
      final RwiMemberReference mr = getRwiMemberReference();
      container = mr.getContainingNodeReference();
    } else {
      final RwiMember rm = getRwiMember();
      container = rm.getContainingNode();
    }
    return (UMLClassifier)ClassifierElement.fromNode(container);
  }

  /**
   * Gets the modifiers used by the member.
   *
   * @return the modifiers.
   */
  public String getModifiers() {
    String s = "";

    //-- Handle all but Java.
    if (! getLanguage().equals("java")) {
      Diagnostic.trace("UML", "Modifiers for languages other than Java can be incorrect");
    }

    //-- Java case.
    if (isPublic())     s = PUBLIC;
    else if (isProtected())   s = PROTECTED;
    else if (isPrivate()) 	s = PRIVATE;
    if (isStatic())     s = s + STATIC;
    if (isFinal())      s = s + FINAL;

    return s.trim();
  }

  /**
   * Gets the name of the member in qualified form.
   *
   * @return the name of the member in qualified form.
   */
  public String getQualifiedName() {
    final StringBuffer buff = new StringBuffer();
    // Form "Container#name", for example "pkg.A#count". Throws if no containing classifier is
    // found.
    buff.append(getContainingClassifier().getQualifiedName());
    buff.append("#").append(this.getName());
    return buff.toString();
  }

  /**
   * Gets the member's Rwi member.
   *
   * @return the Rwi member.
   */
  public RwiMember getRwiMember() {
    return (RwiMember)this.getRwiElement();
  }

  /**
   * Gets the member's Rwi member reference.
   *
   * @return the Rwi member reference.
   */
  public RwiMemberReference getRwiMemberReference() {
    return (RwiMemberReference)this.getRwiReference();
  }

  /**
   * Gets the type of the member.
   *
   * @return the type of the member, always null here.
   */
  public UMLType getType() {
    // The base class has no type; the subclasses override this.
    return null;
  }

  /**
   * Gets the type expression of the member.
   *
   * @return the type expression of the member.
   */
  public String getTypeExpression() {
    RwiMember rwiMember = getRwiMember();
    String v = rwiMember.getProperty("$returnType");
    return (v != null ? v : "");
  }

  /**
   * Checks if this model element is an attribute.
   *
   * @return true if this model element is an attribute, false otherwise.
   */
  public boolean isAttribute() {
    String str = getRwiMember().getProperty("$shapeType");
    // This compares the string values with equals.
    if (str != null && str.equals("Attribute")) {
      return true;
    }
    return false;
  }

  /**
   * Checks if the member the member to be map to a const data member (C++ only).
   *
   * @return true if the member the member to be map to a const data member.
   */
  public boolean isConst() {
    return false;
  }

  /**
   * Checks if the member is final(Java).
   *
   * @return true if the member is final.
   */
  public boolean isFinal() {
    // Each flag is true when its property key is present, whatever its value. Without an
    // underlying member, every flag is false.
    if (getRwiMember() != null)
      return getRwiMember().hasProperty("$final");
    return false;
  }

  /**
   * Checks if the member the member to be map to a friend declaration (supported for C++ only).
   *
   * @return true if the member the member to be map to a friend declaration.
   */
  public boolean isFriend() {
    return false ;
  }

  /**
   * Checks if this model element is an operation.
   *
   * @return true if this model element is an operation, false otherwise.
   */
  public boolean isOperation() {
    String str = getRwiMember().getProperty("$shapeType");
    if (str != null && str.equals("Operation")) {
      return true;
    }
    return false;
  }

  /**
   * Checks if the member is private (Java or C++ member).
   *
   * @return true if the member is private.
   */
  public boolean isPrivate() {
    if (getRwiMember() != null)
      return getRwiMember().hasProperty("$private");
    return false;
  }

  /**
   * Checks if the member is protected (Java or C++ member).
   *
   * @return true if the member is protected.
   */
  public boolean isProtected(){
    if (getRwiMember() != null)
      return getRwiMember().hasProperty("$protected");
    return false;
  }

  /**
   * Checks if the member is public (Java or C++ member).
   *
   * @return true if the member is public.
   */
  public boolean isPublic(){
    if (getRwiMember() != null)
      return getRwiMember().hasProperty("$public");
    return false;
  }

  /**
   * Checks if the member is static.
   *
   * @return true if the member is static.
   */
  public boolean isStatic(){
    if (getRwiMember() != null)
      return getRwiMember().hasProperty("$static");
    return false;
  }

  /**
   * Returns the long string.
   *
   * @return the long string
   */
  public String toLongString(){
    return getQualifiedName();
  }

} // Member
