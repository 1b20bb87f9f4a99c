package com.cyrenia.together.service.sci;

import java.util.EventListener;

/**
 * Hears the changes of the source code model.
 */
public interface SciModelListener extends EventListener {
    void modelChanged(SciModelEvent event);
}
