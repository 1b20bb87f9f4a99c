package com.cyrenia.together.impl.sci.pattern;

import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.io.VirtualFile;

import java.util.Vector;

/**
 * For a pattern root: the files or folders of the named pattern under it, first in the folder of
 * the language (root/JAVA/...), then in the one of all languages (root/UNIVERSAL/...); null when
 * the root has none.
 */
public final class PatternFileFinder implements UnaryOperation {
  public final String category;
  public final String name;
  public final String language;
  public final SciPatternManagerImpl manager;

  public PatternFileFinder(String category, String name, String language, SciPatternManagerImpl manager) {
    this.category = category;
    this.name = name;
    this.language = language;
    this.manager = manager;
  }

  public Object execute(Object root) {
    Vector found = new Vector();
    String[] folders = {language.toUpperCase(), "UNIVERSAL"};
    for (int i = 0; i < folders.length; i++) {
      VirtualFile file = manager.findFile(category, name, ((VirtualFile) root).getChild(folders[i]));
      if (file != null && !found.contains(file)) {
        found.addElement(file);
      }
    }
    return found.isEmpty() ? null : found.elements();
  }
}
