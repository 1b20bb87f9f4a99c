/*
 * Extends IdeCommandManager with registration of item-insertion listeners and an untyped
 * Enumeration over its command items.
 */
package com.cyrenia.together.component.ide.command;

import com.cyrenia.openapi.ide.command.IdeCommandManager;

import java.util.Enumeration;

public interface IdeCommandManagerEx extends IdeCommandManager {
    void addIdeCommandItemsListener(IdeCommandItemsListener listener);

    Enumeration commandItems();

    void removeIdeCommandItemsListener(IdeCommandItemsListener listener);
}
