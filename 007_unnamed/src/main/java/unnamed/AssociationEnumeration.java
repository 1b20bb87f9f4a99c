/*
 * Gives typed access to associations in a wrapped Enumeration: nextUMLAssociation casts the next
 * element of the inherited elements enumeration to UMLAssociation, and returns null only when that
 * enumeration is null.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLAssociation;
import com.cyrenia.openapi.uml.enum_.UMLAssociationEnumeration;

import java.util.Enumeration;

public class AssociationEnumeration extends EnumerationWrapper implements Enumeration, UMLAssociationEnumeration {
  public AssociationEnumeration( Enumeration iterator ) {
    super( iterator );
  }

  public UMLAssociation nextUMLAssociation() {
    if( elements != null ) {
      return (UMLAssociation)elements.nextElement();
    }

    return null;
  }
}
