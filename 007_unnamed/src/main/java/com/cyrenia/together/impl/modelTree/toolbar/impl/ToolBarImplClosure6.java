package com.cyrenia.together.impl.modelTree.toolbar.impl;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;

/**
 * Query that ignores its context and always returns the tooltip given at construction.
 */
class ToolBarImplClosure6 implements Query {
    private final String tooltip;

    public ToolBarImplClosure6(String tooltip) {
        this.tooltip = tooltip;
    }

    public Object execute(Context context) {
        return tooltip;
    }

    public Class getResultClass() {
        return String.class;
    }
}
