package com.cyrenia.together.service.rwi;

/**
 * A change of the model, sent to the model's listeners.
 */
public interface RwiModelEvent extends RwiModelChange {
}
