package com.cyrenia.modules.gendoc.metamodel;

/**
 * The interface intended to distinguish different types of RWI entities.
 */

public interface RwiEntityType
{
    /**
     * RWI MODEL entity type.
     */
    public static final String MODEL = "model";
    /**
     * RWI ELEMENT entity type.
     */
    public static final String ELEMENT = "element";
    /**
     * RWI PACKAGE entity type.
     */
    public static final String PACKAGE = "package";
    /**
     * RWI NODE entity type.
     */
    public static final String NODE = "node";
    /**
     * RWI MEMBER entity type.
     */
    public static final String MEMBER = "member";
    /**
     * RWI DIAGRAM entity type.
     */
    public static final String DIAGRAM = "diagram";
    /**
     * RWI LINK entity type.
     */
    public static final String LINK = "link";
    /**
     * RWI diagram reference entity type.
     */
    public static final String DIAGRAM_REF = "diagram_reference";
}
