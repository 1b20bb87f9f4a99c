package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLSwimlane</tt> is a structural part of the <tt>UMLActivityDiagram</tt>.
 * The nodes in the activity diagram can be assigned to different UML swimlanes (partitions).
 * Each swimlane represents organizational units for the activities.
 *
 * @see UMLActivityDiagram
 * @see UMLActivityState
 */
public interface UMLSwimLane extends UMLContainer {
}
