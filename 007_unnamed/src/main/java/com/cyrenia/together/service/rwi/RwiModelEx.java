/*
 * Extends the openapi model with services the IDE uses internally: listeners for model changes and
 * diagram view updates, the content variable that collects changes, property-provider lookup,
 * composite elements and the tree model factory.
 */
package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProvider;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFactory;

/**
 * The model of the IDE as the IDE itself sees it: the openapi model plus its update, search and tree services.
 */
public interface RwiModelEx extends RwiModel {
    void addRwiDiagramUpdatedListener(RwiDiagramUpdatedListener l);
    /**
     * Listeners receive an RwiModelEvent, which is an RwiModelChange listing new, changed and
     * deleted diagrams, nodes and packages.
     */
    void addRwiModelListener(RwiModelListener listener);
    boolean convertToNewVersion();
    RwiElement createRwiCompositeElement(RwiElement elem, Object source);
    RwiLink findAutodependencyLink(RwiElement e, RwiElement e1);
    RwiPropertyProvider findPreviousPropertyProvider(RwiPropertyMap element, RwiPropertyProvider provider);
    RwiPropertyProvider findPropertyProvider(RwiElement e, String propertyName);
    RwiModelContent getContentVariable();
    RwiTreeModelFactory getTreeModelFactory();
    void removeRwiModelListener(RwiModelListener listener);
    void synchronize();
    void updatePackageDependencies();
}

