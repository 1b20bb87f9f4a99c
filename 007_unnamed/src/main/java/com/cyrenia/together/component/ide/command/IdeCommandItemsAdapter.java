/*
 * Listener implementation with an empty itemInserted; subclasses override it to react to
 * insertions.
 */
package com.cyrenia.together.component.ide.command;

public class IdeCommandItemsAdapter implements IdeCommandItemsListener {
    public void itemInserted(IdeCommandItemsEvent evt) {
    }
}
