/*
 * Wraps an RWI object as a UML business entity; construction goes to ClassifierElement, and accept
 * passes the element to the visitor's visitBusinessEntity callback.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLBusinessEntity;
import com.cyrenia.openapi.uml.UMLVisitor;

public class BusinessEntityElement
        extends ClassifierElement
        implements UMLBusinessEntity {

    public BusinessEntityElement(Object theRwiObject) {
        super(theRwiObject);
    }

    public void accept(UMLVisitor visitor) {
        visitor.visitBusinessEntity(this);
    }

    public String getKindName() {
        return "BusinessEntity";
    }

}
