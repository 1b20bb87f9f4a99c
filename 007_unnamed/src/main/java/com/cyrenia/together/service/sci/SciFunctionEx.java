package com.cyrenia.together.service.sci;

import com.cyrenia.openapi.sci.SciFunction;

/**
 * A function whose changes can be grouped into one complex change.
 */
public interface SciFunctionEx extends SciFunction, SciElementEx {
    void finishComplexChange();
    boolean isComplexChangeStarted();
    boolean isStateCorrect();
    void startComplexChange();
}

