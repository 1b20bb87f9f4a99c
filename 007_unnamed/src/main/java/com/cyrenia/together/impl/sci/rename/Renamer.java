/*
 * Renaming steps: quick byte or text tests for relevance, per-symbol and whole-text renaming, and
 * a final finish step.
 */
package com.cyrenia.together.impl.sci.rename;

import unnamed.SourceSymbol;
import unnamed.ClassSymbol;

public interface Renamer {

    public void finishRename();

    public boolean  needToRename(byte[] chars);
    public boolean  needToRename(String text);
    public boolean  doRename(SourceSymbol ast);

    public boolean  hasTextualRename();
    public String   doTextualRename(String text);

}
