package com.cyrenia.together.component.modelTree;

import com.cyrenia.component.update.Variable;
import com.cyrenia.util.service.select.Selector;

import java.util.Enumeration;

/**
 * Defines the selection of which elements in the model tree.
 * 
 * 
 * @see com.cyrenia.together.component.modelTree.ModelTree#getSelectionVariable()
 */
public interface ModelTreeSelection extends Variable {
    
    /**
     * Adds a element to this selection.
     * 
     * @param element added element
     */
    void add(ModelTreeElement element);
    
    /**
     * Removes a element from this selection.
     * 
     * @param element removed element
     */
    void remove(ModelTreeElement element);
    
    /**
     * Returns the element in this selection, which is at last added or removed.
     * 
     * @return the corresponding element
     */
    ModelTreeElement getElement();
    
    /**
     * Return an enumeration of the ModelTreeElement elements in this selection.
     * 
     * @return enumeration of the ModelTreeElement elements in this selection.
     * @see com.cyrenia.together.component.modelTree.ModelTreeElement
     */
    Enumeration elements();
    
    /**
     * Removes all elements from this selection.
     * 
     */
    void clear();
    
    /**
     * Returns a selector for this selection.
     * 
     * @return the selector for this selection.
     */
    Selector getSelector();
}
