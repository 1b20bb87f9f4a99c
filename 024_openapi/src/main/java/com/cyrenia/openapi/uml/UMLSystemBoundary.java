package com.cyrenia.openapi.uml;

/**
 * The <code>UMLSystemBoundary</code> interface allows to indicate the system
 * borders, for example, draw a system border in the Use Case diagram
 */
public interface UMLSystemBoundary extends UMLContainer {
}
