/*
 * Carries a change in an action group to ActionModelListener callbacks: the group, the affected
 * indexes and the affected actions, kept in public fields and returned unchanged by the accessors.
 */
package com.cyrenia.component.actionSystem.event;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;

import java.util.EventObject;

public class ActionModelEvent extends EventObject
{
    public ActionBase[] myActions;

    public int[] myIndexes;

    public ActionGroup myGroup;

    /**
     * The arrays are stored by reference, so later changes to them show through this event.
     */
    public ActionModelEvent( Object source, ActionGroup group, int[] indexes, 
        ActionBase[] actions )
    {
        super( source );
        myGroup = group;
        myIndexes = indexes;
        myActions = actions;
    }

    public ActionBase[] actions()
    {
        return myActions;
    }

    public int[] actionsIndexes()
    {
        return myIndexes;
    }

    public ActionGroup group()
    {
        return myGroup;
    }
}
