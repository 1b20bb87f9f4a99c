package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLEventEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLInternalTransitionEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStateEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLTransitionEnumeration;

/**
 * The <tt>UMLState</tt> interface is a condition or situation during the
 * life of an object during which it satisfies some condition, performs some
 * action, or waits for some event.
 *
 * @see UMLNode
 */
public interface UMLState extends UMLNode {
    /**
     *  Returns an events that are deferred in the context of this state.
     *
     *  @return UMLEventEnumeration
     */
    UMLEventEnumeration deferredEvents();
    /**
     *  Returns the internal transitions that denote actions performed when this
     *  state is entered. That is, internal transitions are fired in addition to
     *  any external event transition that uses this state as its target.
     *
     *  @return UMLInternalTransitionEnumeration
     */
    UMLInternalTransitionEnumeration entryActions();
    /**
     *  Returns the internal transitions that denote actions performed when this
     *  state is exited. That is, internal transitions are fired in addition to
     *  any external event transition that uses this state as its source. Note that
     *  only activity states can have exit actions.
     *
     *  @return UMLInternalTransitionEnumeration
     */
    UMLInternalTransitionEnumeration exitActions();
    /**
     *  Returns an internal transitions that denote actions performed while this state is
     *  active. Also called "do actions". Note that only activity states can have
     *  do actions.
     *
     *  @return UMLInternalTransitionEnumeration
     */
    UMLInternalTransitionEnumeration getDoActions();
    /**
     *  Returns the super state of this state.
     *
     *  @return UMLState
     */
    UMLState getSuperstate();
    /**
     * Determines whether a history is connected with this state.
     *
     *  @return boolean
     */
    boolean hasDeepHistory();
    /**
     *  Returns true if there is a History connection to this transition. This
     *  assumes that this transitions is from a substate of a State that has a
     *  History. The History could be a deep History or a shallow History.
     *
     *  @return boolean
     */
    boolean hasHistory();
    /**
     *  Returns an internal transitions that denote actions performed when a particular
     *  event is received, but which do not result in a state change.
     *
     *  @return UMLInternalTransitionEnumeration
     */
    UMLInternalTransitionEnumeration internalTransitions();
    /**
     *  Returns true if this state is an activity state.
     *
     *  @return boolean
     */
    boolean isActivity();
    /**
     * Determines whether this state is a decision.
     *
     *  @return boolean
     */
    boolean isDecision();
    /**
     *  Returns true if this state is the target of a deep history transition.
     *
     *  @return boolean
     */
    boolean isDeepHistory();
    /**
     *  Returns true if this state is an end state.
     *
     *  @return boolean
     */
    boolean isEnd();
    /**
     *  Returns true if this state is the target of a history transition.
     *
     *  @return boolean
     */
    boolean isHistory();
    /**
     *  Returns true if this state can receive a signal.
     *
     *  @return boolean
     */
    boolean isSignalReceipt();
    /**
     *  Returns true if this state can send a signal.
     *
     *  @return boolean
     */
    boolean isSignalSending();
    /**
     *  Returns true if this state is a start state.
     *
     *  @return boolean
     */
    boolean isStart();
    /**
     * Determines whether this state is a syncbar state.
     *
     *  @return boolean
     */
    boolean isSyncbar();
    /**
     * Returns the sub states of this state.
     *
     *  @return UMLStateEnumeration
     */
    UMLStateEnumeration substates();
    /**
     *  Returns an transitions whose source is this state. These transitions are implied by event
     *  names that appear in this state and are used to determine whether to transition to another
     *  state and whether the thread should be terminated.
     *
     *  @return UMLTransitionEnumeration
     */
    UMLTransitionEnumeration transitions();
}
