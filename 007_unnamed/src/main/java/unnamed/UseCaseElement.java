/*
 * Exposes an RWI object as a UML use case. Communications, extends and uses relationships come
 * from outgoingLinksByKind with the kind names "Communication", "Extends" and "Uses", and each is
 * wrapped in its matching enumerator type. accept dispatches to the visitor's visitUseCase.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLUseCase;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLCommunicationEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLExtendsEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStringEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLUsesEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

public class UseCaseElement
        extends ClassifierElement
        implements UMLUseCase {

    public UseCaseElement(Object theRwiObject) {
        super(theRwiObject);
    }

    public UMLCommunicationEnumeration communications() {
        return new CommunicationEnumerator(
                       this.outgoingLinksByKind("Communication")
               );
    }

    public UMLExtendsEnumeration extendsRelationships() {
        return new ExtendsEnumerator(
                       this.outgoingLinksByKind("Extends")
               );
    }

    public UMLStringEnumeration extensionPoints() {
        // extension points are not provided; the enumeration is always empty
        return new UMLStringEnumerationImpl(EmptyEnumeration.getInstance());
    }

    public UMLUsesEnumeration usesRelationships() {
        return new UsesEnumerator(
                       this.outgoingLinksByKind("Uses")
               );
    }

    /**
     * Returns the fixed kind name "UseCase" for this element type.
     */
    public String getKindName() {
        return "UseCase";
    }

    public void accept(UMLVisitor visitor) {

        visitor.visitUseCase(this);

    }
}
