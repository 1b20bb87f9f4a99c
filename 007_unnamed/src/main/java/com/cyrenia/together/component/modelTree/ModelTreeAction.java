package com.cyrenia.together.component.modelTree;

import com.cyrenia.component.update.Variable;

import java.util.Enumeration;

/**
 * This class stores the element, which invoked one action.
 * 
 * 
 * @see ModelTreeEvent#getElement
 * @see ModelTreeEvent#getModifiers
 * @see com.cyrenia.together.component.modelTree.ModelTree#getDefaultActionVariable
 */
public interface ModelTreeAction extends Variable {

    /**
     * Returns the element, which invoked the action.
     * 
     * @return the element, which invoked the action.
     */
    ModelTreeElement getElement();

    /**
     * Removes all elements from this action variable.
     * 
     */
    void clear();

    /**
     * Returns an enumeration of the ModelTreeElement's com.cyrenia.together.component.modelTree.
     * 
     * @see com.cyrenia.together.component.modelTree.ModelTreeElement
     * @return the an enumeration of the ModelTreeElement's
     */
    Enumeration elements();

    /**
     * Returns whether this action variable was invoked.
     * 
     * @return <it> true if this action variable was invoked otherwise false </it>
     */
    boolean isActionInvoked();
}
