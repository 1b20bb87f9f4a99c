package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLNodeReferenceEnumeration;

/**
 * The <tt>UMLNodeReference</tt> interface is the reference of a node on a diagram.
 */
public interface UMLNodeReference extends UMLReference {
    /**
     * Returns the node this reference shows.
     */
    UMLNode getNode();
    /**
     * Returns the positions of the node on the diagram.
     */
    UMLNodePositions getNodePositions();
    /**
     * Returns the references of the nodes inside this one.
     */
    UMLNodeReferenceEnumeration subnodeReferences();
}
