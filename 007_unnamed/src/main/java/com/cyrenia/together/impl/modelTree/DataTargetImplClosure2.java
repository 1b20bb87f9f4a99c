package com.cyrenia.together.impl.modelTree;

import com.cyrenia.component.update.Variable;

/**
 * Variable with an empty update, so it never recomputes anything.
 */
public final class DataTargetImplClosure2 implements Variable {
  public void update() {
  }
}
