package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLSubsystem;

/**
 * Enumeration of subsystems. The typed next method and nextElement advance the same cursor.
 */
public interface UMLSubsystemEnumeration extends UMLContainerEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLSubsystem</tt>.
     *
     * @return UMLSubsystem
     */
    UMLSubsystem nextUMLSubsystem();
}
