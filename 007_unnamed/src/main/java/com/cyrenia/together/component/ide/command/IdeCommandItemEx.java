/*
 * Merges the public item and group views into one type and adds constraints, the group flag,
 * hidden and hide-if-empty state, and the check listener.
 */
package com.cyrenia.together.component.ide.command;

import com.cyrenia.openapi.ide.command.IdeCommandCheckListener;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandGroup;
import com.cyrenia.openapi.ide.command.IdeCommandItem;

public interface IdeCommandItemEx extends IdeCommandItem, IdeCommandGroup {
    IdeCommandConstraints getConstraints();

    boolean isGroup();

    boolean isHidden();

    boolean isHideIfEmpty();

    void setHidden(boolean hidden);

    void setHideIfEmpty(boolean hideFlag);

    IdeCommandCheckListener getListener();
}
