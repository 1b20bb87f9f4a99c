/*
 * Callback that receives an IdeCommandItemsEvent when a command item is inserted.
 */
package com.cyrenia.together.component.ide.command;

public interface IdeCommandItemsListener {
    void itemInserted(IdeCommandItemsEvent evt);
}
