package com.cyrenia.together.service.rwi.extension;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Cuts the model elements it is applicable to, in place of the default cut.
 */
public interface RwiCutProvider {
    boolean isApplicable(RwiElement element);
    boolean canCut(RwiElement element);
    RwiElement cut(RwiElement element);
}
