package com.cyrenia.together.service.sci;

import com.cyrenia.openapi.sci.SciFile;
import unnamed.SourceFile2;

/**
 * A source file with its parsed form.
 */
public interface SciFileEx extends SciFile {
    long getTimeStamp();
    void delete(boolean reference);
    SourceFile2 getAskFile();
    boolean isDeleted();
}

