package unnamed;

import java.util.Enumeration;

/**
 * Base of the typed enumerations: it passes through the elements of the enumeration it holds; a
 * null enumeration is empty.
 */
public class EnumerationHolder implements Enumeration {
    public Enumeration elements;

    public EnumerationHolder(Enumeration elements) {
        this.elements = elements;
    }

    public boolean hasMoreElements() {
        return elements != null && elements.hasMoreElements();
    }

    public Object nextElement() {
        return elements.nextElement();
    }

    /** The next element as a UML element (what UMLElementEnumeration asks of every typed one). */
    public com.cyrenia.openapi.uml.UMLElement nextUMLElement() {
        return elements != null ? (com.cyrenia.openapi.uml.UMLElement) elements.nextElement() : null;
    }

    /** Visits every remaining element by calling its accept(visitor). */
    public void accept_to_all(com.cyrenia.openapi.uml.UMLVisitor visitor) {
        if (elements != null) {
            while (elements.hasMoreElements()) {
                ((com.cyrenia.openapi.uml.UMLElement) elements.nextElement()).accept(visitor);
            }
        }
    }
}
