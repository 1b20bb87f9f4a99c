package com.cyrenia.together.service.sci;

import com.cyrenia.openapi.sci.SciReference;

/**
 * What a member's matched blueprint (e.g. a "link" pattern) tells about it.
 */
public interface SciBlueprintInfo {
    String getProperty(String key);

    /**
     * The element at the other end of the link the blueprint describes.
     */
    SciReference getDestinationReference();
}
