package unnamed;

import com.cyrenia.openapi.uml.enum_.UMLGeneralizationEnumeration;

/**
 * Base of the UML packages and diagrams: a UML element for a package, a diagram or a reference
 * to one.
 */
public abstract class PackageElementBase extends LinkedElement {

    public PackageElementBase(Object rwiObject) {
        super(rwiObject);
    }

    /** The outgoing generalization and implementation links (as GeneralizableNodeWrapper). */
    public UMLGeneralizationEnumeration generalizations() {
        return new GeneralizationEnumeration(GeneralizableNodeWrapper.generalizationLinks(this, true).elements());
    }

    public UMLGeneralizationEnumeration specializations() {
        return new GeneralizationEnumeration(GeneralizableNodeWrapper.generalizationLinks(this, false).elements());
    }

    public UMLGeneralizationEnumeration allGeneralizations() {
        return new GeneralizationEnumeration(GeneralizableNodeWrapper.closure(this, true).elements());
    }

    public UMLGeneralizationEnumeration allSpecializations() {
        return new GeneralizationEnumeration(GeneralizableNodeWrapper.closure(this, false).elements());
    }
}
