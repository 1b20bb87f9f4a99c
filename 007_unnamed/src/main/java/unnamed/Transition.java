package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.uml.UMLEvent;
import com.cyrenia.openapi.uml.UMLState;
import com.cyrenia.openapi.uml.UMLTransition;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLMessageEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStringEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.util.Vector;

/**
 * Model element for a state transition; the guard condition and send clause are cached in public
 * fields after the first read.
 */
public class Transition extends LinkElement implements UMLTransition {

  // cache
  public String guardCondition = null;

  // cache
  public String sendClause = null;

  //-------------------------------------------------------------------------
  //                                 Constructor
  //-------------------------------------------------------------------------

  /**
   * Default public constructor.
   * @param reflexionElement RSF element for which this Java model element is to be created.
   */
  public Transition(Object reflexionElement) {
    super(reflexionElement);
  }

  //-------------------------------------------------------------------------
  //                                 Functionalities
  //-------------------------------------------------------------------------

  /**
   * Accept the visitor <var>visitor</var> by this model element as per Visitor pattern.
   * @param visitor visitor to be accepted.
   */
  public void accept(UMLVisitor visitor) {
    visitor.visitTransition(this);
  }

  /**
   * Returns an enumeration of the action strings of this transition.
   * @return an enumeration of the action strings of this transition.
   */
  public UMLStringEnumeration actions() {
    // Every "action" property is collected in order, so a transition with several actions yields
    // several strings and one with none yields an empty enumeration.
    Vector v = new Vector();
    RwiPropertyMap rwiMap = (RwiPropertyMap) getRwiElement();
    RwiPropertyEnumeration en = rwiMap.properties("action");
    while (en.hasMoreElements()) {
      v.addElement(en.nextRwiProperty().getValue());
    }
    return new UMLStringEnumerationImpl(v.elements());
  }

  /**
   * Gets the <code>UMLEvent</code> of this <code>UMLTransition</code>.
   * @return the <code>UMLEvent</code> of this <code>UMLTransition</code>.
   */
  public UMLEvent getEvent() {
    // An event is returned only when an "event" property exists; otherwise callers get null, not
    // an empty event.
    if (((RwiPropertyMap) getRwiElement()).getProperty("event") != null) {
      return new RwiEvent(getRwiElement());
    }
    else {
      return null;
    }
  }

  /**
   * Gets the guard condition on this transition.
   * @return a String containing the guard condition on this transition.
   */
  public String getGuardCondition() {
    // Null means not yet read. A missing property is cached as "", so later calls skip the lookup,
    // and a property change after the first call is not seen.
    if (guardCondition == null) {
      if (hasProperty("condition"))
	      guardCondition = getProperty("condition");
      else
	      guardCondition = "";
    }
    return guardCondition;
  }

  /**
   * Gets the 'send' clause on this transition.
   * @return a String containing the 'send' clause on this transition.
   */
  public String getSendClause() {
    // Same caching rule as the guard condition: null means unread, and a missing property becomes
    // "".
    if (sendClause == null) {
      if (hasProperty("sendClause"))
	       sendClause = getProperty("sendClause");
      else
	       sendClause = "";
    }
    return sendClause;
  }

  /**
   * Gets the source state of this <code>UMLTransition</code>.
   * @return the source state of this <code>UMLTransition</code>.
   */
  public UMLState getSourceState() {
    // The cast assumes the link source is a state; any other element type throws
    // ClassCastException.
    return (UMLState) getLinkSource();
  }

  /**
   * Gets the target state of this <code>UMLTransition</code>.
   * @return the target state of this <code>UMLTransition</code>.
   */
  public UMLState getTargetState() {
    return (UMLState) getLinkDestination();
  }

  /**
   * Always false here, whatever the link ends are.
   */
  public boolean isFromHistory() {
    return false;
  }

  public boolean isToHistory() {
    return false;
  }

  /**
   * Returns an iterator of messages sent by this <code>UMLTransition</code>.
   * @return an iterator of messages sent by this <code>UMLTransition</code>.
   */
  public UMLMessageEnumeration sentMessages() {
    // Always empty; no message properties are read.
    return new MessageEnumeration(EmptyEnumeration.getInstance());
  }

}// Transition
