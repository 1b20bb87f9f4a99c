package com.cyrenia.openapi.ide.project.enum_;

import com.cyrenia.openapi.ide.project.IdeProjectNode;

import java.util.Enumeration;

/**
 * An enumeration of project nodes.
 */
public interface IdeProjectNodeEnumeration extends Enumeration {

    /**
     * Returns the next node.
     * @return the next node
     */
    IdeProjectNode nextIdeProjectNode();
}
