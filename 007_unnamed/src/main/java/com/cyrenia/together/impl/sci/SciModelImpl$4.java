package com.cyrenia.together.impl.sci;

import com.cyrenia.component.update.Variable;

/**
 * Variable whose refresh does nothing; registering it only marks a dependency.
 */
public final class SciModelImpl$4 implements Variable {

  public void update() {
  }

}
