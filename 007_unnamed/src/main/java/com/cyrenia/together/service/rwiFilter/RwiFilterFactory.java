package com.cyrenia.together.service.rwiFilter;

import com.cyrenia.together.service.rwi.RwiDiagramEx;

/**
 * Makes the view filter of a diagram.
 */
public interface RwiFilterFactory {
    RwiFilter createFilter(RwiDiagramEx diagram);
}
