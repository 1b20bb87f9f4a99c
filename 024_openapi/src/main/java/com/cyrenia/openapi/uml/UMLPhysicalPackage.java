package com.cyrenia.openapi.uml;

/**
 * The <code>UMLPhysicalPackage</code> interface represents a physical package
 * that contains physical diagrams (such as Directory Structure diagram).
 *
 * @see UMLPackage
 */

public interface UMLPhysicalPackage extends UMLPackage {
}
