package com.cyrenia.together.component.modelTree;

import java.awt.Polygon;

/**
 * To use this interface, you should implement a imagemap builder, which can add polygons to the imagemap.
 * 
 * 
 * @see ModelTree#createImagemap
 */
public interface ModelTreeMapBuilder {

    /**
     * Adds a polygon to the imagemap for a element contained in a model tree.
     * This method should implemented by clients and called by the call of ModelTree#createImagemap.
     * 
     * @param polygon The polygon, which should be added to the imagemap.
     * @param element The tree element.
     * @see ModelTree#createImagemap
     */
    void addPolygon(Polygon polygon, ModelTreeElement element);
    
}
