/*
 * Maps an existing VirtualFile to itself, and anything else, including null or other types, to
 * null, without a cast error.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.io.VirtualFile;

public final class SciModelImplExistingVirtualFileOperation implements UnaryOperation {

  public Object execute(Object o) {
    return (o instanceof VirtualFile) && ((VirtualFile) o).exists()? o : null;
  }

}
