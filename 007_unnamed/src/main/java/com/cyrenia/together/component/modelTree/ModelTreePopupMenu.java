package com.cyrenia.together.component.modelTree;

import com.cyrenia.component.update.Variable;

import java.awt.Component;
import java.awt.Point;

/**
 * This interface is the ModelTree implementation of PopuMenuVariable.
 * 
 * 
 * @see com.cyrenia.together.component.modelTree.ModelTree#getPopupMenuVariable()
 */
public interface ModelTreePopupMenu extends Variable {

    /**
     * Returns the component, which has invoked the menu.
     * 
     * @return the component, which has invoked the menu # null.
     */
    Component getComponent();

    /**
     * Returns the point, where the menu has been invoked relative to the component's coordinate system.
     * 
     * @return the relative point, where the menu has been invoked or null.
     */
    Point getPoint();

    /**
     * Returns whether this popup menu was invoked.
     * 
     * @return <it> true if this <code>ModelTreePopupMenu</code> variable was changed otherwise false </it>
     */
    boolean isPopupMenuInvoked();

    /**
     * Dispose this popup menu variables' associated data.
     * 
     */
    void clear();
}
