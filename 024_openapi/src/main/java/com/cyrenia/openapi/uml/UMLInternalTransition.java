package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLActionEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLMessageEnumeration;

/**
 * The <tt>UMLInternalTransition</tt> interface is an internal transition of a state: an action done
 * on an event without leaving the state.
 */
public interface UMLInternalTransition extends UMLElement {
    /**
     * Returns the actions of this internal transition.
     */
    UMLActionEnumeration actions();
    /**
     * Returns the action of this internal transition.
     */
    UMLAction getAction();
    /**
     * Returns the event of this internal transition, or null.
     */
    UMLEvent getEvent();
    /**
     * Returns the guard condition of this internal transition.
     */
    String getGuardCondition();
    /**
     * Returns the send clause of this internal transition.
     */
    String getSendClause();
    /**
     * Returns the messages sent by this internal transition.
     */
    UMLMessageEnumeration sentMessages();
}
