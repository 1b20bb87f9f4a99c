package unnamed;

import com.cyrenia.openapi.uml.UMLERAttribute;
import com.cyrenia.openapi.uml.UMLVisitor;

/**
 * Concrete implementation of <code>UMLERAttribute</code>.
 */
public class ERAttribute extends Member implements UMLERAttribute {

  /**
   * This field is never read in this class.
   */
  public String cache = null;

  //--------------------------------------------------------------------------
  //                                 Constructor
  //--------------------------------------------------------------------------

  /**
   * Default public constructor.
   *
   * @param reflexionElement RSF element for which this java element is to be created.
   */
  public ERAttribute(Object reflexionElement) {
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
    visitor.visitERAttribute(this);
  }

  //--------------------------------------------------------------------------
  //                                   Functionalities
  //--------------------------------------------------------------------------

  /**
   * Returns the shape type of this element.
   *
   * @return the shape type of this element.
   */
  public String getShapeType() {
    // This constant matches the "$shapeType" value that Member.create uses to choose this class.
    return "erAttribute";
  }

} // ERAttribute
