package com.cyrenia.openapi.uml;

/**
 * The <code>UMLSubsystem</code> interface is a container for a set of UML elements which can be  considered as subsystems
 */
public interface UMLSubsystem extends UMLContainer {
}
