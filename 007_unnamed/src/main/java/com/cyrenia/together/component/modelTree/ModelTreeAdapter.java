package com.cyrenia.together.component.modelTree;

/**
 * The adapter class for receiving model tree events.
 * All methods are empty.
 * 
 * 
 * @see ModelTreeListener
 * @see ModelTreeEvent
 * @see com.cyrenia.together.component.modelTree.ModelTree
 */
public abstract class ModelTreeAdapter implements ModelTreeListener {
    
    /**
     * Notify this adapter that this model tree is possibly coming to close.
     * 
     * @param event 
     */
    public void treeClosing(ModelTreeEvent event) {
    }

    /**
     * Notify this adapter that this model tree is already closed.
     * 
     * @param event 
     */
    public void treeClosed(ModelTreeEvent event) {
    }

    /**
     * Notify this adapter that the current selection in this model tree has been changed.
     * 
     * @param event 
     */
    public void selectionChanged(ModelTreeEvent event) {
    }

    /**
     * Notify this adapter that the current file position in this model tree has been changed.
     * 
     * @param event 
     */
    public void filePositionChanged(ModelTreeEvent event) {
    }

    /**
     * Notify this adapter that an action was invoked on an element in this model tree.
     * 
     * @param event 
     * @see com.cyrenia.together.component.modelTree.ModelTreeEvent#getElement
     */
    public void actionPerformed(ModelTreeEvent event) {
    }

    /**
     * Notify this adapter that the popup menu of this model tree was invoked on an element.
     * 
     * @param event 
     * @see com.cyrenia.together.component.modelTree.ModelTreeEvent#getElement
     */
    public void invokePopup(ModelTreeEvent event) {
    }

    /**
     * Notify this adapter that the client id was changed in this model tree.
     * 
     * @param event 
     * @see com.cyrenia.together.component.modelTree.ModelTreeEvent#getModifiers for change type
     */
    public void clientIdChanged(ModelTreeEvent event) {
    }

    /**
     * Notify this adapter that some model tree elements have been changed in their size.
     * 
     * @param event 
     */
    public void elementsReshaped(ModelTreeEvent event) {
    }
}
