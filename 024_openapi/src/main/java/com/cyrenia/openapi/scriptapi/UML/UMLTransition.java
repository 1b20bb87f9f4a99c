package com.cyrenia.openapi.scriptapi.UML;

import com.cyrenia.openapi.scriptapi.UML.enums.UMLMessageEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLStringEnumeration;

/**
 * A transition is a link, so a visitor that only overrides visitLink also sees every transition
 * unless visitTransition is overridden.
 */
public interface UMLTransition extends UMLLink {

    /**
     * Returns <i>true</i> if this Transition comes from a History, otherwise
     * <i>false</i>.
     */
    boolean fromHistory();

    /**
     * Returns an UMLStringEnumeration instance that  enumerates the Actions
     * that are performed when this Transition is fired.
     * @return enumeration object that represents the actions.
     */
    UMLStringEnumeration getActions();

    /**
     * Returns an UMLEvent instance that is the occurrence of this Transition.
     * @return event
     */
    UMLEvent getEvent();

    /**
     * Returns the text of the guard condition for this
     *  Transition.
     * @return guard condition
     */
    String getGuardCondition();

    /**
     * Returns the text of the send clause of this
     *  Transition.
     * @return send clause
     */
    String getSendClause();

    /**
     * Returns an instance of the UMLMessageEnumeration that enumerates
     * the messages that are sent by this Transition.
     * @return enumeration object that represents the sent messages.
     */
    UMLMessageEnumeration getSendedMessages();

    /**
     * Returns an instance of the class UMLState that is the source
     * of this Transition.
     * @return source state
     */
    UMLState getSourceState();

    /**
     * Returns an instance of the class UMLState that is the target of
     * this Transition.
     * @return target state
     */
    UMLState getTargetState();

    /**
     * Returns <i>true</i> if this Transition reaches a History, otherwise
     * <i>false</i>.
     */
    boolean toHistory();

}
