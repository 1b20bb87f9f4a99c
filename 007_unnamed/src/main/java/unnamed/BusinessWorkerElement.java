/*
 * Wraps an RWI object as a UML business worker; construction goes to ClassifierElement, and accept
 * passes the element to the visitor's visitBusinessWorker callback.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLBusinessWorker;
import com.cyrenia.openapi.uml.UMLVisitor;

public class BusinessWorkerElement
        extends ClassifierElement
        implements UMLBusinessWorker {

    public BusinessWorkerElement(Object theRwiObject) {
        super(theRwiObject);
    }

    public void accept(UMLVisitor visitor) {
        visitor.visitBusinessWorker(this);
    }

    public String getKindName() {
        return "BusinessWorker";
    }

}
