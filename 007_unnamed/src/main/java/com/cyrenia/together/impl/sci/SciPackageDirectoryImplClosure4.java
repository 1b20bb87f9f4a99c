package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.io.VirtualFile;

/**
 * For a directory backing a package: its child files and directories (those its file name
 * filters let through).
 */
public final class SciPackageDirectoryImplClosure4 implements UnaryOperation {
  public Object execute(Object directory) {
    return ((VirtualFile) directory).filteredChildren();
  }
}
