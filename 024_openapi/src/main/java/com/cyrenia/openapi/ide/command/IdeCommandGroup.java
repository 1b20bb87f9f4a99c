package com.cyrenia.openapi.ide.command;

/**
 * A menu group (sub-menu) made by <code>IdeCommandManager.createGroup</code>; items
 * are put in it with the constraint <code>parent = </code><i>its id</i>.
 */
public interface IdeCommandGroup extends IdeCommandItemBase {
}
