package com.cyrenia.together.component.modelTree;

import com.cyrenia.together.service.gdi.GdiDiagram;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.ViewMap;

/**
 * A factory to create model trees.
 * 
 * 
 * @see com.cyrenia.together.component.modelTree.ModelTree
 */
public interface ModelTreeFactory {
    
    /**
     * Creates a model tree.
     * 
     * @param diagram The diagram, which contains all symbols of the Rwi tree model.
     * @param model A Rwi tree model.
     * @param map The text map containing the text positions for each Rwi element.
     * @param bIgnoreBounds Ignores the size and position of the elements computed by the layout algorithm. (Used for small elements)
     * @return The created model tree.
     * @see com.cyrenia.together.service.gdi.GdiDiagram
     * @see com.cyrenia.together.service.rwi.update.RwiTreeModel
     * @see com.cyrenia.together.service.rwi.update.ViewMap
     * @see com.cyrenia.together.service.gdi.layout.impl.rwiView.RwiViewMapBuilderForDiagram
     */
    ModelTree createModelTree(GdiDiagram diagram, RwiTreeModel model, ViewMap map, boolean bIgnoreBounds);
}
