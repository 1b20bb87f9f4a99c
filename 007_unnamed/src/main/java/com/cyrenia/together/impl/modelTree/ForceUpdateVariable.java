/*
 * An update variable whose update does nothing, so it only signals change.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.component.update.Variable;

public final class ForceUpdateVariable implements Variable {

  public void update() {
  }
}
