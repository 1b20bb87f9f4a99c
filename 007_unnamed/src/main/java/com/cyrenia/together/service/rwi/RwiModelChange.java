package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;

/**
 * The diagrams, nodes and packages of the model that were added, changed or deleted since the
 * changes started being saved, with user properties attached to the change.
 */
public interface RwiModelChange {
    /**
     * User property set when every view of the model must be updated as a whole.
     */
    String NEED_TOTAL_UPDATE_PROPERTY = "needTotalUpdate";

    RwiDiagramEnumeration newDiagrams();
    RwiDiagramEnumeration changedDiagrams();
    RwiDiagramEnumeration deletedDiagrams();
    RwiNodeEnumeration newNodes();
    RwiNodeEnumeration changedNodes();
    RwiNodeEnumeration deletedNodes();
    RwiPackageEnumeration newPackages();
    RwiPackageEnumeration changedPackages();
    RwiPackageEnumeration deletedPackages();
    /**
     * True when only positions on diagrams changed.
     */
    boolean isOnlyPositionsChanged();
    boolean isOptionsChanged(RwiDiagram diagram);
    Object getUserProperty(Object key);
    boolean isEmpty();
}
