package com.cyrenia.openapi.ide.diagram;

import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramElementEnumeration;

/**
 * Tells an <code>IdeDiagramListener</code> which elements of which diagram changed.
 */
public interface IdeDiagramEvent {

    /**
     * Returns the diagram.
     * @return the diagram
     */
    IdeDiagram getDiagram();

    /**
     * Returns the elements concerned.
     * @return the elements
     */
    IdeDiagramElementEnumeration elements();
}
