package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLDeploymentDiagram;

/**
 * Enumeration of deployment diagrams. The typed next method and nextElement advance the same cursor.
 */
public interface UMLDeploymentDiagramEnumeration extends UMLDiagramEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLDeploymentDiagram</tt>.
     *
     * @return UMLDeploymentDiagram
     */
    UMLDeploymentDiagram nextUMLDeploymentDiagram();
}
