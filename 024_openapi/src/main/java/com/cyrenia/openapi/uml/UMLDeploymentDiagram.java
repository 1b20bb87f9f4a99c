package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLDeploymentDiagram</tt> interface is a deployment diagram.
 */
public interface UMLDeploymentDiagram extends UMLDiagram {
}
