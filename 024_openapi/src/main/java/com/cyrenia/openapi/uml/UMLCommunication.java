package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLCommunication</tt> interface is a communication between an actor and a use case.
 */
public interface UMLCommunication extends UMLLink {
}
