package com.cyrenia.together.service.sci;

/**
 * A change of the source code model, sent to the model's listeners.
 */
public interface SciModelEvent extends SciModelChange {
}
