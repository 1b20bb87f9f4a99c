package com.cyrenia.together.impl.sci.pattern;

import COM.objectspace.jgl.UnaryPredicate;

/**
 * The config keys the pattern manager's caches are made from: code generation blueprints and
 * default patterns ("codegen..."), pattern and template roots ("pattern...", "template...").
 */
public final class SciPatternManagerConfigKeyFilter implements UnaryPredicate {
  public boolean execute(Object key) {
    String name = String.valueOf(key);
    return name.startsWith("codegen") || name.startsWith("pattern") || name.startsWith("template");
  }
}
