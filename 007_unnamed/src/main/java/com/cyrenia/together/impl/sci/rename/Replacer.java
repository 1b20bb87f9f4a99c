/*
 * Callback for RenameUtil.replace: accepts each match and may widen the replaced span.
 */
package com.cyrenia.together.impl.sci.rename;

public interface Replacer {
    public String getOldString();
    public String getNewString();
    public boolean execute(String text, int startIndex, int endIndex);
    public int getStartIndex();
    public int getEndIndex();
}
