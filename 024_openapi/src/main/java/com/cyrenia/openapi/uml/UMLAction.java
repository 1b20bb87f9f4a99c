package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLAction</tt> interface is an action of a state.
 */
public interface UMLAction extends UMLElement {
    /**
     * Returns when the action is done (entry, exit, do).
     */
    String getActionTime();
}
