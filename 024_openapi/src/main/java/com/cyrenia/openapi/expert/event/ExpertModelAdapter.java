package com.cyrenia.openapi.expert.event;

/**
 * An expert model listener that ignores every change; subclasses override what they
 * handle.
 */
public abstract class ExpertModelAdapter implements ExpertModelListener {

    public void expertActionStateChanged(ExpertModelEvent e) {
    }

    public void expertComponentChanged(ExpertModelEvent e) {
    }
}
