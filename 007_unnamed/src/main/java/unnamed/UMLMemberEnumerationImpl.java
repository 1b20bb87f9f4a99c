package unnamed;

import com.cyrenia.openapi.uml.UMLMember;
import com.cyrenia.openapi.uml.enum_.UMLMemberEnumeration;

import java.util.Enumeration;

/**
 * Base enumeration for members; null backing gives null.
 */
public class UMLMemberEnumerationImpl extends ElementIterator implements UMLMemberEnumeration {
  public UMLMemberEnumerationImpl( Enumeration iterator ) {
    super( iterator );
  }

  public UMLMember nextUMLMember() {
    // An exhausted but non-null enumeration still throws here.
    if( elements != null ) {
      return (UMLMember)elements.nextElement();
    }
    return null;
  }

}
