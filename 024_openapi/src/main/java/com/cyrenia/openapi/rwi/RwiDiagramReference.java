package com.cyrenia.openapi.rwi;

/**
 * This class represents a diagram within another diagram.
 * The referenced diagram can be a package synchronized with some directory,
 * an ER-diagram of a database, or a normal diagram.
 * 
 * @see #getDiagram
 * @see #getDiagramPositions
 */
public interface RwiDiagramReference extends RwiReference {

    /**
     * Returns the referenced diagram.
     * The referenced diagram can be diagram of a package synchronized with some directory,
     * an ER-diagram of a database, or a normal diagram.
     * @return The referenced diagram.
     * @see #getDiagramPositions
     */
    public RwiDiagram getDiagram();

    /**
     * Returns the layout for the diagram content.
     * @return The layout for the diagram content.
     * @see #getDiagram
     */
    public RwiDiagramPositions getDiagramPositions();
}
