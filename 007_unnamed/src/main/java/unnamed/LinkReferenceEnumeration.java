/*
 * Views a reference enumeration as a sequence of UML link references.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLLinkReference;
import com.cyrenia.openapi.uml.enum_.UMLLinkReferenceEnumeration;

import java.util.Enumeration;

public class LinkReferenceEnumeration extends ReferenceEnumeration implements UMLLinkReferenceEnumeration {
    public LinkReferenceEnumeration(Enumeration delegate) {
        super(delegate);
    }

    /**
     * Returns null once the enumeration is exhausted instead of throwing. Otherwise it casts the
     * next reference to a link reference.
     */
    public UMLLinkReference nextUMLLinkReference() {
        return this.hasMoreElements() ? (UMLLinkReference) this.nextUMLReference() : null;
    }
}
