package com.cyrenia.openapi.expert.event;

import java.util.EventListener;

/**
 * Listens to changes of an expert model.
 */
public interface ExpertModelListener extends EventListener {

    /**
     * Called when the enabled actions changed.
     */
    void expertActionStateChanged(ExpertModelEvent e);

    /**
     * Called when the current component changed.
     */
    void expertComponentChanged(ExpertModelEvent e);
}
