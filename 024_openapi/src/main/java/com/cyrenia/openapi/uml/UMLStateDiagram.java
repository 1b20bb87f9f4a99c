package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLStateEnumeration;

/**
 * The UMLStateDiagram interface is object-oriented version of the graph
 * representing FSM (Finite State Machine). The nodes of this graph are States
 */
public interface UMLStateDiagram extends UMLDiagram {
    /**
     * returns all states in this diagram
     */
    UMLStateEnumeration allStates();
    /**
     * returns true if this is an activity diagram
     */
    boolean isActivity();
}
