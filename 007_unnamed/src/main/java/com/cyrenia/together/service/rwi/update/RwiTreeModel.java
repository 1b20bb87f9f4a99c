package com.cyrenia.together.service.rwi.update;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.service.rwi.RwiModelChange;

/**
 * A tree made of model elements (a diagram's content, the model's packages, ...) that brings a
 * view (a TWL diagram) up to date through a view map.
 */
public interface RwiTreeModel {
    RwiTreeElement getRoot();
    RwiTreeElement findElement(RwiElement element);
    RwiTreeElement findElement(RwiReference reference);
    /**
     * The child of parent that stands for the given object, or null.
     */
    RwiTreeElement findElement(RwiTreeElement parent, Object object);
    /**
     * Updates the view below twlParent (the whole view when null) after the given change (all of
     * the model when null).
     */
    void updateView(TwlDiagram twlDiagram, TwlNode twlParent, RwiModelChange change, ViewMap viewMap);
}
