package com.cyrenia.together.impl.sci.pattern;

import com.cyrenia.openapi.sci.pattern.SciPatternManager;

/**
 * The pattern manager as the source code model sees it: also gives the text that starts and
 * ends new files of a language.
 */
public interface SciPatternManagerBase extends SciPatternManager {
  /**
   * The text a new file of the language starts with; definition tells a definition (header)
   * file from an ordinary one.
   */
  public String getFilePrologue(String language, boolean definition);

  public String getFileEpilogue(String language, boolean definition);
}
