package com.cyrenia.together.service.rwi.extension;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Copies the model elements it is applicable to, in place of the default copy.
 */
public interface RwiCopyProvider {
    boolean isApplicable(RwiElement element);
    RwiElement copy(RwiElement element);
}
