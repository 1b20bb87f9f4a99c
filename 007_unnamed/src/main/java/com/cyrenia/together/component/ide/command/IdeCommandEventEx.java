/*
 * Extends the public command event with access to the ActionBase behind it and its parent
 * ActionGroup.
 */
package com.cyrenia.together.component.ide.command;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;

public interface IdeCommandEventEx extends IdeCommandEvent {
    ActionBase getAction();

    ActionGroup getParentAction();
}
