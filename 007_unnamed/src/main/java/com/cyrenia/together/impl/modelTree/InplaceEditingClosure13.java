package com.cyrenia.together.impl.modelTree;

import com.cyrenia.component.update.Variable;

/**
 * Update hook that deliberately does nothing when called.
 */
public final class InplaceEditingClosure13 implements Variable {
    public void update() {

    }
}
