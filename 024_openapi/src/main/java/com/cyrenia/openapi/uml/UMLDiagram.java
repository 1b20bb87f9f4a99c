package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLNodeReferenceEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLReferenceEnumeration;

/**
 * The <tt>UMLDiagram</tt> interface is a diagram; it holds the references that show model elements
 * on it.
 */
public interface UMLDiagram extends UMLPackage {
    /**
     * Returns the reference that shows the element on this diagram, or null.
     */
    UMLReference getReference(UMLElement element);
    /**
     * Returns the references of the top-level nodes on this diagram.
     */
    UMLNodeReferenceEnumeration nodeReferences();
    /**
     * Returns all references on this diagram.
     */
    UMLReferenceEnumeration references();
}
