package com.cyrenia.together.service.rwi.update;

import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;

import java.util.Enumeration;

/**
 * Maps the elements of a tree model onto a view while the view is updated.
 */
public interface ViewMap {
    boolean isUpdateLinks();
    boolean isShowHiddenElements();
    /**
     * Names of the options whose change needs the view to be updated.
     */
    Enumeration dependOnOptions();
    Enumeration elementsToHide();
    void beforeUpdate(TwlDiagram twlDiagram);
    void executeViewMap(TwlDiagram twlDiagram, TwlElement twlElement);
    void afterUpdate(TwlDiagram twlDiagram, TwlElement twlElement);
    void afterUpdate(TwlDiagram twlDiagram);
    boolean canModifyChildren(TwlDiagram twlDiagram, TwlElement twlElement);
    boolean canBeLinkTarget(TwlElement twlElement);
}
