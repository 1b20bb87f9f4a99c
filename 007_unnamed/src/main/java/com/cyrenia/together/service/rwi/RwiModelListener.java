package com.cyrenia.together.service.rwi;

import java.util.EventListener;

/**
 * Hears the changes of the model.
 */
public interface RwiModelListener extends EventListener {
    void modelChanged(RwiModelEvent event);
}
