/*
 * Answers the single key "synchronizeExternal" for a virtual file. It returns Boolean.TRUE when
 * the language symbol manager for the file's language already holds a file symbol for it. It
 * returns null when no symbol is found or the file has no language.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFilePropertyDelegate;

import java.util.Enumeration;

import unnamed.InstanceHolder;
import unnamed.Language;

public final class SciModelImplSynchronizeExternalDelegate implements VirtualFilePropertyDelegate {

  /**
   * The key is not inspected; every request gets the same answer.
   */
  public Object getDelegatedProperty(VirtualFile vfile, Object key) {
    String lang = Util.getLanguage(vfile);
    if (lang == null) {
      return null;
    }
    Language language = InstanceHolder.getInstance().getLanguageByName(lang);
    return (language.getSymbolManager().findFileSymbol(vfile) != null)? Boolean.TRUE : null;
  }

  public Enumeration supportedKeys() {
    return new SingleEnumeration("synchronizeExternal");
  }

}
