package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLEvent</tt> interface is an event that can trigger a transition.
 */
public interface UMLEvent extends UMLElement {
    /**
     * Returns the parameters of this event.
     */
    String getParameters();
    /**
     * Returns the target of this event.
     */
    String getTarget();
}
