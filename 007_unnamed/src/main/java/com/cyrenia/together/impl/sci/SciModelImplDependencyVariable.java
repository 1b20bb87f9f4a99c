/*
 * Implements the update framework's Variable with an empty update, so updating it does nothing.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.component.update.Variable;

public final class SciModelImplDependencyVariable implements Variable {

  public void update() {
  }

}
