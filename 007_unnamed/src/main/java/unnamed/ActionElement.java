/*
 * Exposes a named UML action to visitors. Every name accessor returns the one name given at
 * construction, and the action time is always an empty string.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLAction;
import com.cyrenia.openapi.uml.UMLVisitor;

public class ActionElement extends LinkedElement implements UMLAction {
    public String name;

    public ActionElement(Object userObject, String name) {
        super(userObject);
        this.name = name;
    }

    /**
     * Double dispatch: the visitor receives this object through its action-specific callback.
     */
    public void accept(UMLVisitor visitor) {
        visitor.visitAction(this);
    }

    public String getActionTime() {
        return "";
    }

    public String getName() {
        return this.name;
    }

    public String getQualifiedName() {
        return this.name;
    }

    public String toLongString() {
        return this.name;
    }

    public String toShortString() {
        return this.name;
    }
}
