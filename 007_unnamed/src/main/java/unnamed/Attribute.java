package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.uml.UMLAttribute;
import com.cyrenia.openapi.uml.UMLType;
import com.cyrenia.openapi.uml.UMLVisitor;

/**
 * Concrete implementation of <code>UMLAttribute</code>.
 */
public class Attribute extends Member implements UMLAttribute {

  // cache
  public String typeExpression = null;

  //--------------------------------------------------------------------------
  //                                 Constructor
  //--------------------------------------------------------------------------

  /**
   * Default public constructor.
   *
   * @param reflexionElement RSF element for which this java element is to
   * be created.
   */
  public Attribute(Object reflexionElement) {
    super(reflexionElement);
  }

  //--------------------------------------------------------------------------
  //                               Visitor handling
  //--------------------------------------------------------------------------

  /**
   * Accepts the visitor <var>visitor</var> by this model element as per
   * Visitor pattern.
   *
   * @param visitor Visitor to be accepted.
   */
  public void accept(UMLVisitor visitor) {
    visitor.visitAttribute(this);
  }

  //--------------------------------------------------------------------------
  //                                   Functionalities
  //--------------------------------------------------------------------------

  /**
   * Gets the initial value of the attribute.
   *
   * @return the initial value of the attribute.
   */
  public String getInitialValue() {
    RwiPropertyMap map = getRwiMember();
    if (map == null)
      return null;
    return map.getProperty("$initialValue");
  }

  /**
   * Value returned accordingly to the modifiers.
   *
   * @return the modifier
   */
  public String getModifiers() {
    // Adds transient and volatile to the base modifiers, for example "private transient".
    String str = super.getModifiers();
    if(isTransient()) {
      str += TRANSIENT;
    }
    if (isVolatile()) {
      str += VOLATILE;
    }
    return str.trim();
  }

  /**
   * Gets the attribute type.
   *
   * @return the <code>UMLType</code> object representing the attribute type.
   */
  public UMLType getType() {
    String uri = null;
    RwiPropertyMap rwi = getRwiMember();
    // Without a member the URI stays null and the type expression is "".
    if (rwi != null)
      uri = rwi.getProperty("$typeReferencedElement");
    return new TypeReference(getTypeExpression(), uri);
  }

  /**
   * Gets the attribute type expression.
   *
   * @return the attribute type expression.
   */
  public String getTypeExpression() {
    // A missing "$type" is cached as "", so it is looked up only once.
    if (typeExpression == null) {
      RwiPropertyMap map = (RwiPropertyMap)this.getRwiElement();
      typeExpression = map == null ? null : map.getProperty("$type");
      typeExpression = (typeExpression == null ? "" : typeExpression);
    }
    return typeExpression;
  }

  /**
   * Checks if this model element is an attribute.
   *
   * @return true if this model element is an attribute, false otherwise.
   */
  public boolean isAttribute(){
    return true;
  }

  /**
   * Checks if this model element is an operation.
   *
   * @return true if this model element is an operation, false otherwise.
   */
  public boolean isOperation(){
    return false;
  }

  /**
   * Checks if the attribute is transient.
   *
   * @return true if the attribute is transient.
   */
  public boolean isTransient(){
    if ( getRwiMember() != null )
      return getRwiMember().hasProperty("$transient");
    return false;
  }

  /**
   * Checks if this attribute is volatile.
   *
   * @return true if the attribute is volatile.
   */
  public boolean isVolatile(){
    if ( getRwiMember() != null )
      return getRwiMember().hasProperty("$volatile");
    return false;
  }
}
