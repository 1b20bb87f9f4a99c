/*
 * Extends the public model tree interface with the internal hooks this package casts to: the
 * backing diagram, the RWI tree model, event firing, position commits and in-place edit checks.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.modelTree.ModelTreeEvent;
import com.cyrenia.together.service.gdi.GdiDiagram;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;

public interface ModelTreeBase extends ModelTree {

  void commitPositions();

  RwiTreeModel getRwiTreeModel();

  void warnAboutChangePositionsIfReadOnly();

  void fireEvent(ModelTreeEvent event);

  GdiDiagram getGdiDiagram();

  void validateEditInplace(ModelTreeElement element, String newName);
}
