package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.UnaryPredicate;

/**
 * The config keys the file rename settings are read from: "codegen.<language>.rename_...".
 */
public final class FileRenameConfigKeyFilter implements UnaryPredicate {
  public boolean execute(Object key) {
    String name = String.valueOf(key);
    return name.startsWith("codegen.") && name.indexOf(".rename_") > 0;
  }
}
