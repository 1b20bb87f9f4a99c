package com.cyrenia.openapi.scriptapi.UML;

import com.cyrenia.openapi.scriptapi.UML.enums.UMLInternalTransitionEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLStateEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLTransitionEnumeration;

/**
 * Script-API view of a state of a state diagram.
 */
public interface UMLState extends UMLNode {
    /**
     * Returns the do actions of this state.
     */
    UMLInternalTransitionEnumeration getDoActions();
    /**
     * Returns the entry actions of this state.
     */
    UMLInternalTransitionEnumeration getEntryActions();
    /**
     * Returns the exit actions of this state.
     */
    UMLInternalTransitionEnumeration getExitActions();
    /**
     * Returns the internal transitions of this state.
     */
    UMLInternalTransitionEnumeration getInternalTransitions();
    /**
     * Returns the substates of this state.
     */
    UMLStateEnumeration getSubstates();
    /**
     * Returns the superstate of this state, or null.
     */
    UMLState getSuperstate();
    /**
     * Returns the transitions that leave this state.
     */
    UMLTransitionEnumeration getTransitions();
    /**
     * Determines whether a deep history is connected with this state.
     */
    boolean hasDeepHistory();
    /**
     * Determines whether a history is connected with this state.
     */
    boolean hasHistory();
    /**
     * Determines whether this state is an end state.
     */
    boolean isEnd();
    /**
     * Determines whether this state is a start state.
     */
    boolean isStart();
}
