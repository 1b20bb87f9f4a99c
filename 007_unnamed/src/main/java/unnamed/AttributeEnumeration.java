/*
 * Reads attributes from a wrapped Enumeration: nextUMLAttribute casts the next element of the
 * inherited elements to UMLAttribute, or returns null when no enumeration is held.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLAttribute;
import com.cyrenia.openapi.uml.enum_.UMLAttributeEnumeration;

import java.util.Enumeration;

public class AttributeEnumeration extends UMLMemberEnumerationImpl implements UMLAttributeEnumeration {

  public AttributeEnumeration( Enumeration iterator ) {
    super( iterator );
  }

  public UMLAttribute nextUMLAttribute() {
    if( elements != null ) {
      return (UMLAttribute)elements.nextElement();
    }
    return null;
  }

}
