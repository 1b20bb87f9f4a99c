package com.cyrenia.together.impl.modelTree.toolbar.impl;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;

/**
 * Query that always yields the select tool's icon path, whatever the context.
 */
final class ToolBarImplClosure5 implements Query {

  public Object execute(Context context) {
    return "DiagramElementsToolbar/Select.gif";
  }

  public Class getResultClass() {
    return String.class;
  }
}
