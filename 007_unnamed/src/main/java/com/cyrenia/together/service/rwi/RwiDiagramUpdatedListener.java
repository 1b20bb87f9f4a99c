package com.cyrenia.together.service.rwi;

import java.util.EventListener;

/**
 * Hears the views of diagrams being updated from the model.
 */
public interface RwiDiagramUpdatedListener extends EventListener {
    void diagramUpdated(RwiDiagramUpdatedEvent event);
}
