package com.cyrenia.together.service.rwi;

/**
 * A model listener that ignores the changes; subclasses override what they need.
 */
public class RwiModelAdapter implements RwiModelListener {
    public void modelChanged(RwiModelEvent event) {
    }
}
