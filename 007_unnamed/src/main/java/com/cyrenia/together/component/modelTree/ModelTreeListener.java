package com.cyrenia.together.component.modelTree;

import java.util.EventListener;

/**
 * Defines the listener, which is used to catch events of a model tree.
 * The ModelTreeListener interface declares the method, which is called by the model tree to notify the ModelTree
 * listeners when some elements' size has changed.
 *
 * 
 * @see com.cyrenia.together.component.modelTree.ModelTree#addModelTreeListener
 */
public interface ModelTreeListener extends EventListener {

    /**
     * Model listeners should receive notification reporting that some elements' size has changed.
     * An elements' size will change when the element is updated.
     * The elements that changed their size are events members.
     *
     * @param event The event, which contains the elements that had its size changed.
     */
    void elementsReshaped(ModelTreeEvent event);

}
