package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLDeploymentNode</tt> interface is a node of a deployment diagram.
 */
public interface UMLDeploymentNode extends UMLContainer {
}
