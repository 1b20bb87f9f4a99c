package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLLinkReferenceEnumeration;

/**
 * The <tt>UMLReference</tt> is an connection element
 * between an diagram element and <tt>UMLElement</tt>.
 * The possible kinds of element references depend on the diagram context.
 *
 * @see UMLElement
 */
public interface UMLReference {
    /**
     * Returns the diagram in the context of which this element reference occurs.
     *
     * @return Diagram
     */
    UMLDiagram getContainingDiagram();
    /**
     * Returns an <tt>UMLElement</tt> that represents this <tt>UMLReference</tt> in the model.
     *
     * @return an <tt>UMLElement</TT>
     */
    UMLElement getElement();
    /**
     * Returns the position on the diagram of this element reference.
     *
     * @return an UMLPositions
     */
    UMLPositions getPositions();
    /**
     * Determines whether this reference is imported from another diagram (it is result of copy/link diagrams).
     *
     * @return true if the reference is imported from another diagram, otherwise false.
     */
    boolean isImported();
    /**
     * Returns whether the element represented by this reference is visible.
     *
     * @return true if this element is visible, otherwise false.
     */
    boolean isVisible();
    /**
     * Returns the outgoing link references of this reference.
     *
     * @return an enumeration of outgoing link references
     */
    UMLLinkReferenceEnumeration outgoingLinkReferences();
}
