package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLActivityDiagram</tt> interface is an activity diagram.
 */
public interface UMLActivityDiagram extends UMLStateDiagram {
}
