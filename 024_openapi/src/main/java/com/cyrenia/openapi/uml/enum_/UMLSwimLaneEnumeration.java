package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLSwimLane;

/**
 * Enumeration of swim lanes. The typed next method and nextElement advance the same cursor.
 */
public interface UMLSwimLaneEnumeration extends UMLContainerEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLSwimLane</tt>.
     *
     * @return UMLSwimLane
     */
    UMLSwimLane nextUMLSwimLane();
}
