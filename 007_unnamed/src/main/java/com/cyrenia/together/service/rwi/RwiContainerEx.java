package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * A model container with the default paste operations, which the extension providers fall back
 * to.
 */
public interface RwiContainerEx extends RwiContainer, RwiElementEx {
    boolean canPasteDefault(RwiElement element, RwiElement beforeElement, boolean clone);
    RwiElement pasteDefault(RwiElement element, RwiElement beforeElement, boolean clone);
}
