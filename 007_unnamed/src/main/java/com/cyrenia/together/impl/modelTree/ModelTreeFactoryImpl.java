package com.cyrenia.together.impl.modelTree;

import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeFactory;
import com.cyrenia.together.service.gdi.GdiDiagram;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.ViewMap;

/**
 * Makes the standard model trees: a diagram view over a GDI diagram and a model; the trees
 * that are shown get the interactors (search, data transfer, delete, drag and drop), temporary
 * ones for drawing or image maps do not.
 */
public class ModelTreeFactoryImpl implements ModelTreeFactory {
    public ModelTree createModelTree(GdiDiagram diagram, RwiTreeModel model, ViewMap map, boolean bIgnoreBounds) {
        return new ModelTreeImpl(diagram, model, map, bIgnoreBounds);
    }
}
