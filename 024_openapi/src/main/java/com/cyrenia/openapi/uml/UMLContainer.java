package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLElementEnumeration;

/**
 * The <tt>UMLContainer</tt> interface is a node that holds other elements: components, deployment
 * nodes, subsystems, swim lanes, system boundaries.
 */
public interface UMLContainer extends UMLNode {
    /**
     * Returns the elements held by this container.
     */
    UMLElementEnumeration elements();
}
