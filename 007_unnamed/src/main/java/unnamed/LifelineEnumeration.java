package unnamed;

import com.cyrenia.openapi.scriptapi.UML.UMLLiferect;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLLiferectEnumeration;

import java.util.Enumeration;

/**
 * The liferects of an object of a sequence diagram (ObjectInstance.liferects). Its elements are
 * already the script API's liferects, so they are handed out as they are instead of going
 * through the legacy factory.
 */
public class LifelineEnumeration extends UMLLiferectEnumeration {

    public LifelineEnumeration(Enumeration liferects) {
        super(liferects);
    }

    public UMLLiferect getNextUMLLiferect() {
        return imp != null ? (UMLLiferect) imp.nextElement() : null;
    }
}
