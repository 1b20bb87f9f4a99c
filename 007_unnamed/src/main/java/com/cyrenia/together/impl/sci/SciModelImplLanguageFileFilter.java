/*
 * Accepts a directory entry only if it passes the directory's default filter. A name whose
 * extension has a registered file entry is then judged solely by that entry's title matching lang;
 * any other name is accepted only if it is a child directory.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileNameFilter;

import unnamed.InstanceHolder;
import unnamed.Descriptor;

public final class SciModelImplLanguageFileFilter implements VirtualFileNameFilter {

  /** the language id */
  public final String lang;

  /**
   * Constructor
   */
  public SciModelImplLanguageFileFilter(String lang) {
    this.lang = lang;
  }

  /**
   * Tests whether a file in a directory is accepted
   */
  public boolean accept(VirtualFile vf, String name) {
    VirtualFileNameFilter dfilter;
    dfilter = vf.getDefaultFilter();
    if (dfilter != null && !dfilter.accept(vf, name)) {
      return false;
    }
    int index = name.lastIndexOf('.');
    if (index >= 0) {
      Descriptor type = InstanceHolder
        .getInstance().findFileEntry(name.substring(index + 1));
      if (type != null) {
        // A null lang accepts only entries whose title is null. With lang "java", "A.java" passes
        // only if that entry's title equals "java".
        return lang == null ? type.getTitle() == null : lang.equals(type.getTitle());
      }
    }
    return vf.isChildDirectory(name);
  }

}
