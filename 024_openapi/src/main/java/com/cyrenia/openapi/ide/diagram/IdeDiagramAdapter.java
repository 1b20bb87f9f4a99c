package com.cyrenia.openapi.ide.diagram;

/**
 * A diagram listener that ignores every event; subclasses override the events they
 * handle.
 */
public abstract class IdeDiagramAdapter implements IdeDiagramListener {

    public void elementsReshaped(IdeDiagramEvent event) {
    }

    public void selectionChanged(IdeDiagramEvent event) {
    }
}
