package com.cyrenia.together.service.rwi;

import com.cyrenia.component.update.Variable;

/**
 * The content of the model as a variable: each change being saved collects what changes in the
 * model until it is finished.
 */
public interface RwiModelContent extends Variable {
    RwiModelChange startSavingChanges();
    void finishSavingChanges(RwiModelChange change);
    void putUserProperty(Object key, Object value);
}
