package com.cyrenia.together.service.rwi.update;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Tells which model elements a tree model shows.
 */
public interface RwiTreeModelFilter {
    boolean execute(RwiElement element, RwiDiagram diagram);
}
