package com.cyrenia.together.util.variable;

import com.cyrenia.component.update.Variable;
import com.cyrenia.together.service.io.VirtualFile;

/**
 * {@linkplain VirtualFileVariable} interface represents
 * {@linkplain Variable} pointing some {@linkplain VirtualFile}.
 *
 */
public interface VirtualFileVariable extends Variable {

  /**
   * Returns current pointed {@linkplain VirtualFile}.
   * @return selected {@linkplain VirtualFile}
   */
  public VirtualFile getVirtualFile();
}
