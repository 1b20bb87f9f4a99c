package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLUseCaseDiagram</tt> interface is used to represent the behaviors
 * of a system, subsystem or class with Use Cases. A <tt>UMLUseCase</tt>
 * describes a set of sequences, including variants, which the system can
 * perform interacting with <tt>UMLActors</tt>of the system. Relationships can
 * be shown between use cases and between actors. Use Case diagrams describe the
 * static structure of and actors that cooperate with the system.
 *
 * @see UMLDiagram
 */

public interface UMLUseCaseDiagram extends UMLDiagram {
}
