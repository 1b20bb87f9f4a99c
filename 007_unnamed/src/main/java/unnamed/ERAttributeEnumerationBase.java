package unnamed;

import com.cyrenia.openapi.uml.UMLAttribute;
import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLMember;
import com.cyrenia.openapi.uml.UMLOperation;
import com.cyrenia.openapi.uml.enum_.UMLAttributeEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLElementEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLOperationEnumeration;

import java.util.Enumeration;

/**
 * Typed view of an enumeration of a classifier's members, usable both as its attributes and as
 * its operations; null is given when there is no enumeration behind it.
 */
public class ERAttributeEnumerationBase extends EnumerationHolder
        implements UMLElementEnumeration, UMLAttributeEnumeration, UMLOperationEnumeration {

    public ERAttributeEnumerationBase(Enumeration elements) {
        super(elements);
    }

    public UMLElement nextUMLElement() {
        return elements != null ? (UMLElement) elements.nextElement() : null;
    }

    public UMLMember nextUMLMember() {
        return elements != null ? (UMLMember) elements.nextElement() : null;
    }

    public UMLAttribute nextUMLAttribute() {
        return elements != null ? (UMLAttribute) elements.nextElement() : null;
    }

    public UMLOperation nextUMLOperation() {
        return elements != null ? (UMLOperation) elements.nextElement() : null;
    }
}
