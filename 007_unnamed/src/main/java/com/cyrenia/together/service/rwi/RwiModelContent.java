package com.cyrenia.together.service.rwi;

/**
 * The content of the model as a variable: each change being saved collects what changes in the
 * model until it is finished.
 */
public interface RwiModelContent {
    RwiModelChange startSavingChanges();
    void finishSavingChanges(RwiModelChange change);
    void putUserProperty(Object key, Object value);
}
