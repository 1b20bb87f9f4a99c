package com.cyrenia.openapi.ide.diagram;

import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramElementEnumeration;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;

/**
 * A diagram open in the diagram pane.
 */
public interface IdeDiagram {

    /**
     * Returns the model diagram shown.
     * @return the model diagram
     */
    RwiDiagram getRwiDiagram();

    /**
     * Finds the element that shows a model element.
     * @param element the model element
     * @return the diagram element, or null if it is not shown
     */
    IdeDiagramElement findElement(RwiElement element);

    /**
     * Finds the element that shows a model element reference.
     * @param reference the reference
     * @return the diagram element, or null if it is not shown
     */
    IdeDiagramElement findElement(RwiReference reference);

    /**
     * Scrolls the diagram so that the element is visible.
     * @param element the element
     */
    void scrollTo(IdeDiagramElement element);

    /**
     * Adds the element to the selection.
     * @param element the element
     */
    void select(IdeDiagramElement element);

    /**
     * Removes the element from the selection.
     * @param element the element
     */
    void unselect(IdeDiagramElement element);

    /**
     * Clears the selection.
     */
    void unselectAll();

    /**
     * Returns the selected elements.
     * @return the selected elements
     */
    IdeDiagramElementEnumeration selectedElements();

    /**
     * Zooms the diagram so that it fits the window.
     */
    void fitInWindow();

    /**
     * Returns the zoom factor (1.0 is full size).
     * @return the zoom factor
     */
    double getZoomFactor();

    /**
     * Sets the zoom factor.
     * @param zoomFactor the zoom factor, 1.0 is full size
     */
    void setZoomFactor(double zoomFactor);
}
