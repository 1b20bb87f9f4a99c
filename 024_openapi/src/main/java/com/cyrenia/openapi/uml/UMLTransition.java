package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLMessageEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStringEnumeration;

/**
 * The <tt>UMLTransition</tt> interface connects two states: a source state and
 * a target state. A transition is zero-length; therefore, it is not a
 * state. One or more event types can trigger it. An event is something
 * that happens, can be named and has a location. Transitions can be contained
 * in any container, although typically they will be contained in a package.
 * A transition does have a name, which typically is a string denoting the
 * action caused by the transition, an optional guard condition and an optional
 * set of messages which can be sent during execution of the transition
 *
 * @see UMLLink
 * @see UMLState
 * @see UMLEvent
 */
public interface UMLTransition extends UMLLink {
    /**
     * These strings are names for the parts of a transition label: action, event, arguments,
     * condition, send clause, receive time and constraint. Code that matches on the text breaks if
     * a value is changed.
     */
    String ACTION = "action";
    String EVENT = "event";
    String EVENT_ARGUMENTS = "eventArguments";
    String CONDITION = "condition";
    String SEND_CLAUSE = "sendClause";
    String RECEIVE_TIME = "receiveTime";
    /**
     * The constraint key has no getter in this interface. Only the action, event, guard condition
     * and send clause parts have accessors here.
     */
    String CONSTRAINT = "constraint";
    /**
     *  Returns actions to which this transition is bound to.
     *
     *  @return UMLStringEnumeration
     */
    UMLStringEnumeration actions();
    /**
     *  Returns the event associated with this transition, or null if this
     *  transition is unconditional.
     *
     *  @return UMLEvent
     */
    UMLEvent getEvent();
    /**
     *  Returns the guard condition for this transition.
     *
     *  @return String
     */
    String getGuardCondition();
    /**
     *  Returns the send clause occurs upon completion of a transition. A
     *  transition is said to be completed when it completes successfully or
     *  when it is rejected when it is on a syncbar or when it is terminated
     *  due to a predecessor's rejection.
     *
     *  @return String
     */
    String getSendClause();
    /**
     *  Returns the source state of this transition.
     *
     *  @return UMLState
     */
    UMLState getSourceState();
    /**
     *  Returns the target state of this transition.
     *
     *  @return UMLState
     */
    UMLState getTargetState();
    /**
     *  Returns true if there is a History connection from this transition. This
     *  assumes that this transitions is to a substate of a State that has a
     *  History. The History could be a deep History or a shallow History.
     *
     *  @return boolean
     */
    boolean isFromHistory();
    /**
     *  Returns true if there is a History connection to this transition. This
     *  assumes that this transitions is to a substate of a State that has
     *  a History. The History could be a deep History or a shallow History.
     *
     *  @return boolean
     */
    boolean isToHistory();
    /**
     *  Returns an messages sent when this transition is evaluated.
     *
     *  @return UMLMessageEnumeration
     */
    UMLMessageEnumeration sentMessages();
}
