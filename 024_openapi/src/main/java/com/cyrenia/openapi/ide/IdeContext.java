package com.cyrenia.openapi.ide;

import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;

/**
 * IdeContext interface represents a particular context for operation invocation.
 *
 */
public interface IdeContext {

    /**
     * Returns a diagram related to the current context.
     *
     * @return       the current diagram context.
     */
    IdeDiagram getDiagram();

    /**
     * Returns a set of all diagram elements related to the current context.
     *
     * @return        the array of connected diagram elements.
     */
    IdeDiagramElement[] getDiagramElements();

    /**
     * Returns a set of source code elements related to the current context.
     *
     * @return      array of IdeElements in the current context.
     */
    IdeElement[] getElements();

    /**
     * Returns names of all files related to the current context.
     *
     * @return      array of file names
     */
    String[] getFileNames();

    /**
     * Returns a set of all RWI elements related to the current context.
     *
     * @return        the array of connected RWI elements.
     */
    RwiElement[] getRwiElements();

    /**
     * Returns a set of all RWI references related to the current context.
     *
     * @return        the array of RWI reference elements.
     */
    RwiReference[] getRwiReferences();

    /**
     * Returns the user parameter.
     *
     * @param key   the parameter name
     * @return                      the user parameter.
     */
    Object getUserParameter(String key);
}
