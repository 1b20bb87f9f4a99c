package com.cyrenia.openapi.ide.diagram;

import java.awt.Polygon;

/**
 * Receives the areas of the elements of a diagram, e.g. to build an HTML image map
 * (see <code>IdeDiagramManager.createImagemap</code>).
 */
public interface IdeMapBuilder {

    /**
     * Adds the area of an element.
     * @param polygon the area, in image coordinates
     * @param element the element
     */
    void addPolygon(Polygon polygon, IdeDiagramElement element);
}
