package com.cyrenia.openapi.ide.diagram;

import java.util.EventListener;

/**
 * Listens to changes of the open diagrams.
 */
public interface IdeDiagramListener extends EventListener {

    /**
     * Called when elements of a diagram were moved or resized.
     * @param event the event
     */
    void elementsReshaped(IdeDiagramEvent event);

    /**
     * Called when the selection of a diagram changed.
     * @param event the event
     */
    void selectionChanged(IdeDiagramEvent event);
}
