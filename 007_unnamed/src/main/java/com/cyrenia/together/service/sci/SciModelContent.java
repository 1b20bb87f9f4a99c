package com.cyrenia.together.service.sci;

import com.cyrenia.component.update.Variable;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciPackage;

/**
 * The content of the source code model as a variable: records the added, changed and deleted
 * classes and packages into each change being saved.
 */
public interface SciModelContent extends Variable {
    void addNewClass(SciClass sc);
    void addChangedClass(SciClass sc);
    void addDeletedClass(SciClass sc);
    void addNewPackage(SciPackage sp);
    void addChangedPackage(SciPackage sp);
    void addDeletedPackage(SciPackage sp);
    void putUserProperty(Object key, Object value);
    SciModelChange startSavingChanges();
    void finishSavingChanges(SciModelChange change);
}
