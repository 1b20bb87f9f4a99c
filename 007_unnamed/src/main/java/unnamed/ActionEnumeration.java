package unnamed;

import com.cyrenia.openapi.uml.UMLAction;
import com.cyrenia.openapi.uml.enum_.UMLActionEnumeration;

import java.util.Enumeration;

/**
 * Adapts a plain Enumeration so it can be read as a sequence of UML actions.
 */
public class ActionEnumeration extends EnumerationHolder implements UMLActionEnumeration {
    public ActionEnumeration(Enumeration delegate) {
        super(delegate);
    }

    /**
     * Casts each delegated element to UMLAction, and returns null when no delegate enumeration was
     * supplied.
     */
    public UMLAction nextUMLAction() {
        return super.elements != null ? (UMLAction) super.elements.nextElement() : null;
    }
}
