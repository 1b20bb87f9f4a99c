package com.cyrenia.together.service.sci;

import com.cyrenia.openapi.sci.SciFile;
import unnamed.SourceFileSymbol;

/**
 * A source file with its parsed form.
 */
public interface SciFileEx extends SciFile {
    long getTimeStamp();
    void delete(boolean reference);
    SourceFileSymbol getAskFile();
    boolean isDeleted();
}

