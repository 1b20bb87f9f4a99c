/*
 * Adapts an RWI property map to a UML internal transition. The actions, action, event, guard and
 * send clause are read from the wrapped RWI object's properties on demand. The guard and send
 * clause are cached in public fields after the first read, and a missing property is cached as the
 * empty string. Sent messages are always empty.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.uml.UMLAction;
import com.cyrenia.openapi.uml.UMLEvent;
import com.cyrenia.openapi.uml.UMLInternalTransition;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLActionEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLMessageEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.util.Vector;

public class InternalTransition extends LinkElement implements UMLInternalTransition {
  /**
   * Null means not read yet; getGuardCondition fills it once and does not read the property again.
   */
  public String guardCondition = null;
  public String sendClause = null;

  public void accept( UMLVisitor visitor ) {visitor.visitInternalTransition( this );}

  public InternalTransition( Object rwiObject ) {
    super( rwiObject );
  }

  /**
   * Collects the value of every property named action, in enumeration order, into a Vector and
   * enumerates that snapshot.
   */
  public UMLActionEnumeration actions() {
    Vector actions = new Vector();
    RwiPropertyEnumeration rpe = ((RwiPropertyMap)getRwiObject()).properties( "action" );

    while( rpe.hasMoreElements() ) {
      actions.addElement( rpe.nextRwiProperty().getValue() );
    }
    return new ActionEnumeration( actions.elements() );
  }
  /**
   * Uses a single action property value as the name; a null name is passed as is to ActionElement.
   */
  public UMLAction getAction() {
    String name=((RwiPropertyMap)getRwiObject()).getProperty( "action" );
    return new ActionElement(getRwiObject(), name );
  }

  /**
   * Returns null when there is no event property; otherwise RwiEvent reads the event name and
   * arguments from the same RWI object.
   */
  public UMLEvent getEvent() {
    UMLEvent rv = null;
    if( ((RwiPropertyMap)getRwiObject()).getProperty( "event" )!=null) rv = new RwiEvent( getRwiObject() );
    return rv;
  }

  public String getGuardCondition() {
    if( guardCondition == null ) {
      if( hasProperty( "condition" ) ) {
        guardCondition = getProperty( "condition" );
      }
      else {
        guardCondition = "";
      }
    }
    return guardCondition;
  }

  public String getSendClause() {
    if( sendClause == null ) {
      if( hasProperty( "sendClause" ) ) {
        sendClause = getProperty( "sendClause" );
      }
      else {
        sendClause = "";
      }
    }
    return sendClause;
  }

  public UMLMessageEnumeration sentMessages() {
    return new MessageEnumeration(EmptyEnumeration.getInstance());
  }
}
