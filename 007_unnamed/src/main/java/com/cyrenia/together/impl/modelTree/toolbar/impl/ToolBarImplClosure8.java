package com.cyrenia.together.impl.modelTree.toolbar.impl;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.together.service.command.UndoNormalCommand;

import javax.swing.AbstractButton;

/**
 * Undoable command for a tool bar button. The button's current tooltip text is used as the undo
 * name.
 */
final class ToolBarImplClosure8 extends UndoNormalCommand {

  private final AbstractButton button;
  private final Query query;
  private final Context context;

  ToolBarImplClosure8(AbstractButton button, Context context, Query query) {
    this.button = button;
    this.context = context;
    this.query = query;
  }

  public Object execute() {
    return context.execute(query);
  }

  public String getName() {
    // The name is read at call time, so it follows any later tooltip change.
    return button.getToolTipText();
  }
}
