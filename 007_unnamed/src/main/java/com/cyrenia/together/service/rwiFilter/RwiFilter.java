package com.cyrenia.together.service.rwiFilter;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Tells which model elements a diagram's view filter lets through.
 */
public interface RwiFilter {
    boolean execute(RwiElement element);
}
