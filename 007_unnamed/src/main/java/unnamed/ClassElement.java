/*
 * Wraps an RWI object as a UML class; construction goes to ClassifierElement, and accept calls the
 * visitor's visitClass callback.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLClass;
import com.cyrenia.openapi.uml.UMLVisitor;

public class ClassElement
        extends ClassifierElement
        implements UMLClass {

    public ClassElement(Object theRwiObject) {
        super(theRwiObject);
    }

    public void accept(UMLVisitor visitor) {

        visitor.visitClass(this);

    }

    public String getKindName() {
        return "Class";
    }

}
