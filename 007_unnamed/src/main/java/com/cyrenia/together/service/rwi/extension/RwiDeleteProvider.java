package com.cyrenia.together.service.rwi.extension;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Deletes the model elements it is applicable to, in place of the default deletion.
 */
public interface RwiDeleteProvider {
    boolean isApplicable(RwiElement element);
    boolean canDelete(RwiElement element);
    void delete(RwiElement element);
}
