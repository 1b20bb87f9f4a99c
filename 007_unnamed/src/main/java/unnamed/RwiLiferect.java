package unnamed;

import com.cyrenia.openapi.uml.UMLLiferect;
import com.cyrenia.openapi.uml.UMLObject;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLMessageEnumeration;

/**
 * The liferect (activation) of an object on an interaction diagram, over the same RWI element as
 * its object: its messages are the object's incoming and outgoing "Message" links.
 */
public class RwiLiferect extends UmlNodeWrapper implements UMLLiferect {
    public UMLObject owner;

    public RwiLiferect(Object rwiObject) {
        super(rwiObject);
    }

    public void setOwner(UMLObject owner) {
        this.owner = owner;
    }

    public void accept(UMLVisitor v) {
        v.visitLiferect(this);
    }

    public UMLObject getObject() {
        return owner;
    }

    public UMLMessageEnumeration incomingMessages() {
        return new MessageEnumeration(incomingLinksByKind("Message"));
    }

    public UMLMessageEnumeration outgoingMessages() {
        return new MessageEnumeration(outgoingLinksByKind("Message"));
    }
}
