/*
 * Declares the ways tree models are built: for one diagram, for the whole model, for one element's
 * operations, or as the sum of several models. Every method except the sum takes a filter that
 * decides which elements appear.
 */
package com.cyrenia.together.service.rwi.update;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;

import java.util.Hashtable;

/**
 * Makes the tree models of the model.
 */
public interface RwiTreeModelFactory {
    RwiTreeModel createDiagramModel(RwiDiagram diagram, RwiTreeModelFilter filter);
    RwiTreeModel createMainModel(RwiTreeModelFilter filter);
    RwiTreeModel createMainModel(RwiTreeModelFilter filter, boolean onlyDirectoryPackages);
    RwiTreeModel createMainModel(RwiTreeModelFilter filter, boolean onlyDirectoryPackages, boolean useDetailedNames);
    RwiTreeModel createModelSum(RwiTreeModel[] models, Hashtable[] rootProperties);
    RwiTreeModel createOperationsTreeModel(RwiElement element, RwiTreeModelFilter filter);
}
