/*
 * Reports one inserted command item; the manager is the EventObject source and the item is fixed
 * at construction.
 */
package com.cyrenia.together.component.ide.command;

import com.cyrenia.openapi.ide.command.IdeCommandItem;

import java.util.EventObject;

public class IdeCommandItemsEvent extends EventObject {
    public final IdeCommandItem myItem;

    public IdeCommandItemsEvent(IdeCommandManagerEx manager, IdeCommandItem item) {
        super(manager);
        myItem = item;
    }

    public IdeCommandItem getItem() {
        return myItem;
    }
}
