package com.cyrenia.openapi.scriptapi.UML;

import com.cyrenia.openapi.scriptapi.UML.enums.UMLActionEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLMessageEnumeration;

/**
 * Script-API view of an internal transition of a state.
 */
public interface UMLInternalTransition extends UMLElement {
    /**
     * Returns the action of this internal transition.
     */
    UMLAction getAction();
    /**
     * Returns the actions of this internal transition.
     */
    UMLActionEnumeration getActions();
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
    UMLMessageEnumeration getSendedMessages();
}
