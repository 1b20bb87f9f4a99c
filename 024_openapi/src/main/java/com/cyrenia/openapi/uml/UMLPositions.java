package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLPositions</tt> is a class representing geometrical
 * positions of a graph element.
 */
public interface UMLPositions {

}
