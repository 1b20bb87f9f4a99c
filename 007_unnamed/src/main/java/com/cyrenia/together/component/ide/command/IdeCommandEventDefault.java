/*
 * Carries one command invocation: the command item is the EventObject source, and the action,
 * parent group, element context and shortcut flag are public mutable fields with plain getters and
 * setters.
 */
package com.cyrenia.together.component.ide.command;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.command.IdeCommandItem;

import java.util.EventObject;

public class IdeCommandEventDefault extends EventObject implements IdeCommandEventEx {
    public ActionBase myAction;
    /**
     * Null until setParentAction is called; the element context likewise starts null, and the
     * shortcut flag starts false until setInvokedByShortcut changes it.
     */
    public ActionGroup myParentAction = null;
    public boolean myInvokedByShortcut = false;
    public IdeContext myElementContext = null;

    public IdeCommandEventDefault(IdeCommandItem source, ActionBase action) {
        super(source);
        myAction = action;
    }

    public ActionBase getAction() {
        return myAction;
    }

    public IdeCommandItem getCommandItem() {
        // The cast succeeds because the only constructor hands an IdeCommandItem to EventObject as
        // the source.
        return (IdeCommandItem) getSource();
    }

    public IdeContext getElementContext() {
        return myElementContext;
    }

    public ActionGroup getParentAction() {
        return myParentAction;
    }

    public boolean isInvokedByShortcut() {
        return myInvokedByShortcut;
    }

    public void setElementContext(IdeContext elementContext) {
        myElementContext = elementContext;
    }

    public void setInvokedByShortcut(boolean invoked) {
        myInvokedByShortcut = invoked;
    }

    public void setParentAction(ActionGroup parentAction) {
        myParentAction = parentAction;
    }
}
