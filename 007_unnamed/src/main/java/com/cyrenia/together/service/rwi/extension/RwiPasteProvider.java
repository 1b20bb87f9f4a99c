package com.cyrenia.together.service.rwi.extension;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Pastes elements into the containers it is applicable to, in place of the default paste.
 */
public interface RwiPasteProvider {
    boolean isApplicable(RwiContainer container, RwiElement element);
    boolean canPaste(RwiContainer container, RwiElement element, RwiElement insertRelativeTo, boolean targetIsLink);
    RwiElement paste(RwiContainer container, RwiElement element, RwiElement insertRelativeTo, boolean targetIsLink);
}
