/*
 * Gives UML links by casting each element of the inherited elements enumeration to UMLLink.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLLink;
import com.cyrenia.openapi.uml.enum_.UMLLinkEnumeration;

import java.util.Enumeration;

public class EnumerationWrapper extends EnumerationHolder
		implements UMLLinkEnumeration {
    public EnumerationWrapper(Enumeration enumeration) {
        super(enumeration);
    }

    public UMLLink nextUMLLink() {
        // A null elements field yields null instead of an exception.
        if (elements != null)
            return (UMLLink) elements.nextElement();
        else
            return null;
    }
}
