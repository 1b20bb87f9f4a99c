package com.cyrenia.together.impl.modelTree.toolbar.impl;

import COM.objectspace.jgl.UnaryPredicate;

/**
 * Matches keys that start with the prefix. "Project.Language" always matches, whatever the prefix.
 */
final class ToolBarImplClosure2 implements UnaryPredicate {

  private final String prefix;

  public ToolBarImplClosure2(final String prefix) {
    this.prefix = prefix;
  }

  public boolean execute(Object object) {
    if ("Project.Language".equals(object)) return true;
    // A key other than "Project.Language" must be a String, or the cast fails.
    return ((String) object).startsWith(prefix);
  }
}
