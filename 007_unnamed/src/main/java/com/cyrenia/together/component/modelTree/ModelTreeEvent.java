package com.cyrenia.together.component.modelTree;

import java.util.Enumeration;

/**
 * Defines a model event.
 * 
 * 
 * @see com.cyrenia.together.component.modelTree.ModelTreeListener
 */
public interface ModelTreeEvent {
    
    /**
     * Returns the model tree whose change triggered the event.
     * 
     * @return com.cyrenia.together.component.modelTree.ModelTree
     */
    ModelTree getTree();
    
    /**
     * Returns the Enumeration of the ModelTreeElement com.cyrenia.together.component.modelTree.
     * 
     * @see com.cyrenia.together.component.modelTree.ModelTreeElement
     * @return the Enumeration of the ModelTreeElement's
     */
    Enumeration elements();
    
    /**
     * Returns the element whose change triggered the event.
     * 
     * @return the element whose change triggered the event or null.
     * @see com.cyrenia.together.component.modelTree.ModelTreeElement
     */
    ModelTreeElement getElement();
    
    /**
     * Returns the modifiers which indicate, which mouse keys were used, together with other special keys like shift or control.
     * 
     * @return the pressed modifiers
     * @see java.awt.event.InputEvent
     */
    int getModifiers();
}
