/*
 * UML liferect element whose messages come from the object it is attached to. setObject stores the
 * object, and the incoming and outgoing message enumerations wrap that object's links of kind
 * Message. setObject must therefore be called before either message method.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLLiferect;
import com.cyrenia.openapi.uml.UMLObject;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLLinkEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLMessageEnumeration;

public class LiferectElement extends LinkedElement implements UMLLiferect {
  /**
   * Stays null until setObject is called; getObject returns it as is.
   */
  public com.cyrenia.openapi.uml.UMLObject object = null;
  public void accept( UMLVisitor visitor ) {visitor.visitLiferect( this );}
  public LiferectElement( Object rwiObject ) {
    super( rwiObject );
  }

  public UMLObject getObject() {
    return object;
  }

  public UMLMessageEnumeration incomingMessages() {
    UMLLinkEnumeration links = ((UMLElement)object).incomingLinksByKind( "Message" );
    return new MessageEnumeration( links );
  }

  public UMLMessageEnumeration outgoingMessages() {
    UMLLinkEnumeration links = ((UMLElement)object).outgoingLinksByKind( "Message" );
    return new MessageEnumeration( links );
  }

  public void setObject( UMLObject object ) {
    this.object = object;
  }
}
