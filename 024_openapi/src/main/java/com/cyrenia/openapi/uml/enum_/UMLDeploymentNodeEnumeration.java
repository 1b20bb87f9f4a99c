package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLDeploymentNode;

/**
 * Enumeration of deployment nodes. The typed next method and nextElement advance the same cursor.
 */
public interface UMLDeploymentNodeEnumeration extends UMLContainerEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLDeploymentNode</tt>.
     *
     * @return UMLDeploymentNode
     */
    UMLDeploymentNode nextUMLDeploymentNode();
}
