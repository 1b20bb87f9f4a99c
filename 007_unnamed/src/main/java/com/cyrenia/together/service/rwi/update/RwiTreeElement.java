package com.cyrenia.together.service.rwi.update;

/**
 * An element of a tree model: the object it shows and its parent element.
 */
public interface RwiTreeElement {
    Object getObject();
    RwiTreeElement getParent();
}
